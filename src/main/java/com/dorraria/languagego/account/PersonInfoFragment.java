/*
 * Shows the user's profile screen: nickname, avatar, app version and a set of menu entries, with a
 * touch listener that stretches the cover header while the user drags downward. Changing the
 * avatar runs as a chain: a gallery pick (request 2000) leads to a crop into a new file on
 * external storage (request 3000), and that file's path goes to the presenter for upload. The
 * presenter calls back into showPersonInfo and updateUserPhotoSuc. mCutUri is the state these
 * steps share, so the crop step must set it before uploadUserPhoto or updateUserPhotoSuc runs.
 * Entries that need an account send signed-out users to the login flow.
 */
package com.dorraria.languagego.account;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.constraint.ConstraintLayout;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.dorraria.languagego.MainActivity;
import com.dorraria.languagego.R;
import com.dorraria.languagego.account.bean.UserInfoBean;
import com.dorraria.languagego.common.CheckApkUpdateUtil;
import com.dorraria.languagego.common.GlideImageLoader;
import com.dorraria.languagego.core.BaseFragment;
import com.dorraria.languagego.core.widget.CircleImageView;
import com.dorraria.languagego.fileupload.view.OrderListActivity;
import com.dorraria.languagego.manager.InfoManager;
import com.dorraria.languagego.utils.ToastUtil;

import java.io.File;
import java.io.IOException;
import java.util.UUID;

public class PersonInfoFragment extends BaseFragment<PersonInfoFragment, PersonInfoPresenter> {


	@BindView(R.id.civ_photo)
	CircleImageView civPhoto;
	@BindView(R.id.tv_nick)
	TextView tvNick;
	@BindView(R.id.tv_collection)
	TextView tvCollection;
	@BindView(R.id.iv_collection)
	ImageView ivCollection;
	@BindView(R.id.tv_paint)
	TextView tvPaint;
	@BindView(R.id.iv_paint)
	ImageView ivPaint;
	@BindView(R.id.tv_audio)
	TextView tvAudio;
	@BindView(R.id.iv_audio)
	ImageView ivAudio;
	@BindView(R.id.iv_setting)
	ImageView ivSetting;
	@BindView(R.id.tv_about)
	TextView tvAbout;
	@BindView(R.id.tv_feedback)
	TextView tvFeedback;
	@BindView(R.id.fl_top)
	FrameLayout flTop;
	@BindView(R.id.tv_title_name)
	TextView tvTitleName;
	@BindView(R.id.tv_tj)
	TextView tvTj;
	/**
	 * Holds the binding made in onCreateViewLazy so onDestroyViewLazy can release the bound views.
	 */
	Unbinder unbinder;
	private TextView tv_version; //显示版本号
	private ConstraintLayout cl_cover_bg;
	private ConstraintLayout cl_layout_root; //整体的ConstraintLayout
	/**
	 * Set by cropRawPhoto before the crop screen opens, then read by uploadUserPhoto and
	 * updateUserPhotoSuc; it stays null until the first crop attempt.
	 */
	private Uri mCutUri; //从相册选择完照片，进入裁切完成后得到的url

	@Override
	protected void createPresenter() {
		mPresenter = new PersonInfoPresenter();
	}

	@Override
	protected boolean isShowLangTitle() {
		return false;
	}

	@Override
	protected void onCreateViewLazy(Bundle savedInstanceState) {
		super.onCreateViewLazy(savedInstanceState);
		setContentView(R.layout.activity_person_info);
		// Binding must follow setContentView, because contentView holds the inflated layout; every
		// @BindView field is null before this line.
		unbinder = ButterKnife.bind(this, contentView);
		tv_version = (TextView) findViewById(R.id.tv_version);
		cl_cover_bg = (ConstraintLayout) findViewById(R.id.cl_cover_bg);
		setupCoverStretch();
		// Moves the title down by statusHeight through its top margin; the cast requires the
		// title's parent to be a ConstraintLayout.
		ConstraintLayout.LayoutParams lp = (ConstraintLayout.LayoutParams) tvTitleName.getLayoutParams();
		lp.setMargins(0, statusHeight, 0, 0);
		removePreviewLayout();  //移除预览View

		// Draws cached user data at once, and for a signed-in user also asks the server for fresh
		// data.
		bindUserInfoToView();
	}


	private void setupCoverStretch() {
		cl_layout_root = (ConstraintLayout) findViewById(R.id.cl_layout_root);
		cl_layout_root.setOnTouchListener(new View.OnTouchListener() {
			// downY is the Y of the previous event, and totalDy is the net drag of the current
			// gesture, kept across events.
			private float downY;
			private float totalDy;

			@Override
			public boolean onTouch(View v, MotionEvent event) {

				switch (event.getAction()) {
					case MotionEvent.ACTION_DOWN: {
						downY = event.getY();
						break;
					}
					case MotionEvent.ACTION_MOVE: {
						float curY = event.getY();
						float dy = curY - downY;
						// Each move adds only the distance since the previous event, because downY
						// is reset below; for example, down at 100, then moves to 130 and 160,
						// gives totalDy = 30 + 30 = 60.
						totalDy += dy;
						downY = event.getY();
						break;
					}
					case MotionEvent.ACTION_UP: {
						// Resetting on release makes the check below restore the base height of
						// dp_257.
						totalDy = 0;
						break;
					}
				}

				// With a net downward drag, height is dp_257 plus a tenth of the drag, so 300 px
				// of drag adds 30 px. Returning true also on ACTION_DOWN keeps later move events
				// coming to this listener. A net upward drag returns false and leaves the height
				// alone.
				if (totalDy >= 0) {
					FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) cl_cover_bg.getLayoutParams();
					int height = (int) (getResources().getDimension(R.dimen.dp_257) + totalDy / 10);
					layoutParams.height = height;
					cl_cover_bg.setLayoutParams(layoutParams);
					return true;
				}
				return false;
			}
		});
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);

		if (!hidden) {
			// The default "0" stands for "no stored version", and in that case the label is
			// hidden.
			String version = getContext().getSharedPreferences("share_preference_name", Context.MODE_PRIVATE).getString("version_code", "0");
			if (!version.equals("0")) {
				showVersionSuc(version);
			} else {
				showVersionFail();
			}

		}
	}

	private void bindUserInfoToView() {

		if (InfoManager.getInstance().isLogin()) {
			// Draws the cached user first; if the presenter's request succeeds it calls
			// showPersonInfo again with server data.
			showPersonInfo(InfoManager.getInstance().getUserInfo().getUser());
			mPresenter.getUserInfo();
		} else {
			tvNick.setText("未登陆");
			// Removes the edit icon that showPersonInfo may have added while the user was signed
			// in.
			tvNick.setCompoundDrawables(null, null, null, null);
			civPhoto.setImageResource(R.drawable.default_user_photo);
		}
	}

	public void showPersonInfo(UserInfoBean user) {
		tvNick.setText(user.getNickName());
		// setCompoundDrawables draws nothing unless the drawable has bounds, which is why they are
		// set below.
		Drawable drawable = getResources().getDrawable(R.drawable.person_edit_name);
		// This method sets the image resources bounds to the given bounds.
		drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
		tvNick.setCompoundDrawables(null, null, drawable, null);
		GlideImageLoader.with(getContext(), user.getAvatar(), R.drawable.default_user_photo, R.drawable.default_user_photo, civPhoto);
	}

	@Override
	protected void onResumeLazy() {
		super.onResumeLazy();
		// Runs on every resume, so a nickname or login changed on another screen shows up when the
		// user returns.
		bindUserInfoToView();
	}

	@Override
	protected void onDestroyViewLazy() {
		super.onDestroyViewLazy();
		unbinder.unbind();
	}

	@OnClick({R.id.civ_photo, R.id.iv_collection, R.id.iv_paint, R.id.iv_audio, R.id.iv_setting, R.id.tv_audio, R.id.tv_about, R.id.tv_nick, R.id.tv_collection, R.id.tv_paint, R.id.tv_feedback, R.id.tv_help})
	public void onViewClicked(View view) {
		Intent intent;
		switch (view.getId()) {
			case R.id.civ_photo:
				// The avatar, collection, order list and nickname entries require a login;
				// setting, about and feedback do not.
				if (InfoManager.getInstance().isLogin()) {
					choseHeadImageFromGallery(); //从相册选择头像
				} else {
					InfoManager.goLogin(getContext());
				}
				break;
			case R.id.iv_collection:
			case R.id.tv_collection:
				if (InfoManager.getInstance().isLogin()) {
					intent = new Intent(getContext(), CollectListActivity.class);
					startActivity(intent);
				} else {
					InfoManager.goLogin(getContext());
				}

				break;
			case R.id.iv_paint:
			case R.id.tv_paint:
				if (InfoManager.getInstance().isLogin()) {
					intent = new Intent(getContext(), OrderListActivity.class);
					startActivity(intent);
				} else {
					InfoManager.goLogin(getContext());
				}

				break;
			case R.id.iv_audio:
			case R.id.tv_audio:
				ToastUtil.showMessage("更多功能，敬请期待！");
				break;
			case R.id.iv_setting:
				intent = new Intent(getContext(), SettingActivity.class);
				startActivity(intent);
				break;
			case R.id.tv_about:
				CheckApkUpdateUtil checkApkUpdate = new CheckApkUpdateUtil();
				// If a download starts, its id goes to the host activity, which is cast to
				// MainActivity, and that activity then begins listening for the download.
				checkApkUpdate.checkApkUpdate(getActivity(), new CheckApkUpdateUtil.UpdateApkListner() {
					@Override
					public void onUpdateId(long id) {
						((MainActivity) getActivity()).mDownAPKId = id;
						((MainActivity) getActivity()).apkDownlistener();
					}

					@Override
					public void onNewVersion(boolean isNewVersion) {
						// A toast appears only when no newer version exists.
						if (!isNewVersion) {
							ToastUtil.showMessage("当前已经是最新版本了！");
						}
					}
				});
				break;
			case R.id.tv_feedback:
				intent = new Intent(getContext(), FeedbackActivity.class);
				startActivity(intent);
				break;
			case R.id.tv_nick:
				if (InfoManager.getInstance().isLogin()) {
					intent = new Intent(getContext(), ModifyNickActivity.class);
					startActivity(intent);
				} else {
					InfoManager.goLogin(getContext());
				}
				break;
		}
	}


	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (Activity.RESULT_OK == resultCode) {
			switch (requestCode) {
				// Request codes 2000 and 3000 match the startActivityForResult calls in
				// choseHeadImageFromGallery and cropRawPhoto.
				case 2000: //调用相册
					Uri uri = data.getData();
					cropRawPhoto(uri);
					break;
				case 3000: //裁剪照片完成
					// The crop screen writes into the mCutUri file rather than returning the
					// image, so data is only checked for null and the upload reads the path from
					// mCutUri.
					if (data != null) {
						uploadUserPhoto();
					}
					break;
			}
		} else if (Activity.RESULT_CANCELED == resultCode) {
			// Cancelling either the gallery or the crop hides the loading view shown in
			// choseHeadImageFromGallery. After a successful crop the view stays up until
			// updateUserPhotoSuc.
			hideLoadingView();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	private void uploadUserPhoto() {
		// For the file URI built in cropRawPhoto, getPath yields the absolute file path on
		// external storage.
		mPresenter.uploadUserPhoto(mCutUri.getPath());
	}

	/**
	 * 从相册选择照片
	 */
	private void choseHeadImageFromGallery() {
		Intent albumIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		albumIntent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
		startActivityForResult(albumIntent, 2000); //相册请求码

		// The loading view is shown right after the picker opens and stays until a cancel, a file
		// error or a successful upload.
		showLoadingView();
	}

	public void cropRawPhoto(Uri uri) {
		try {
			Intent intent = new Intent("com.android.camera.action.CROP");
			// A random UUID prefix gives every attempt its own file. If a file of that name
			// already exists it is deleted, and createNewFile then leaves an empty file for the
			// crop screen to write into.
			File cropFile = new File(Environment.getExternalStorageDirectory().getPath(), UUID.randomUUID() + "cutcamera.png");
			if (cropFile.exists()) {
				cropFile.delete();
			}
			cropFile.createNewFile();
			Uri cropUri = Uri.fromFile(cropFile);
			// Stored before the crop screen starts, so onActivityResult with request 3000 can find
			// the output file.
			mCutUri = cropUri;

			// 下面这个crop = true是设置在开启的Intent中设置显示的VIEW可裁剪
			intent.putExtra("crop", true);
			// aspectX aspectY 是宽高的比例
			intent.putExtra("aspectX", 1);
			intent.putExtra("aspectY", 1);
			// outputX outputY 是裁剪图片宽高
			intent.putExtra("outputX", (int) getResources().getDimension(R.dimen.dp_100));
			// The output is dp_100 in pixels on both sides, matching the 1:1 aspect set above.
			intent.putExtra("outputY", (int) getResources().getDimension(R.dimen.dp_100));
			intent.putExtra("scale", true);
			//将剪切的图片保存到SD卡
			intent.putExtra("return-data", false);
			if (uri != null) {
				intent.setDataAndType(uri, "image/*");
			}
			if (cropUri != null) {
				// EXTRA_OUTPUT tells the crop screen where to write the result, which pairs with
				// return-data false.
				intent.putExtra(MediaStore.EXTRA_OUTPUT, cropUri);
			}
			intent.putExtra("noFaceDetection", true);//去除人脸识别
			intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
			startActivityForResult(intent, 3000);//裁剪图片请求码
		} catch (IOException e) {
			e.printStackTrace();
			// If the file cannot be created, the crop screen never opens, so the loading view is
			// hidden here.
			hideLoadingView();
		}

	}

	/**
	 * The presenter calls this after the server accepts the new avatar URL; the image is loaded
	 * from the local cropped file.
	 */
	public void updateUserPhotoSuc() {
		hideLoadingView();
		GlideImageLoader.with(getContext(), mCutUri.getPath(), R.drawable.default_user_photo, R.drawable.default_user_photo, civPhoto);
	}

	public void showVersionSuc(String version) {
		// The stored version string is shown after the "版本 " prefix.
		tv_version.setText("版本 " + version);
		tv_version.setVisibility(View.VISIBLE);
	}

	public void showVersionFail() {
		tv_version.setVisibility(View.GONE);
	}
}

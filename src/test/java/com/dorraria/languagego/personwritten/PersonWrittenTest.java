/*
 * Robolectric tests that drive PersonWrittenTransActivity, the human-translation screen. Each test
 * starts from tab(1) of MainActivity and goes through typing or picking a source, uploading it,
 * asking for a quote, paying and reading the finished order. The tests check both what the screens
 * show and what TestServer recorded. Screens are reached by real clicks, and each started activity
 * is taken from Robolectric's record of started intents, either by follow or by the helpers below.
 * Asynchronous work is awaited by polling with waitFor. Orders.order gives an order id and detail
 * gives a screen for an id, so the later tests start from an existing order without going through
 * the upload screens.
 */
package com.dorraria.languagego.personwritten;

import static com.dorraria.languagego.TestServer.waitFor;
import static com.dorraria.languagego.personwritten.Orders.api;
import static com.dorraria.languagego.personwritten.Orders.click;
import static com.dorraria.languagego.personwritten.Orders.detail;
import static com.dorraria.languagego.personwritten.Orders.file;
import static com.dorraria.languagego.personwritten.Orders.follow;
import static com.dorraria.languagego.personwritten.Orders.order;
import static com.dorraria.languagego.personwritten.Orders.png;
import static com.dorraria.languagego.personwritten.Orders.status;
import static com.dorraria.languagego.personwritten.Orders.tab;
import static com.dorraria.languagego.personwritten.Orders.text;
import static com.dorraria.languagego.personwritten.Orders.view;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.dorraria.languagego.MainActivity;
import com.dorraria.languagego.R;
import com.dorraria.languagego.TestServer;
import com.dorraria.languagego.account.CommonWebActivity;
import com.dorraria.languagego.fileupload.bean.TranslationDetailBean;
import com.dorraria.languagego.fileupload.view.OrderListActivity;
import com.dorraria.languagego.fileupload.view.PictureWatchActivity;
import com.dorraria.languagego.fileupload.view.widget.SetEmailDialog;
import com.dorraria.languagego.fileupload.view.widget.TypeChooseDialog;
import com.dorraria.languagego.utils.MediaHelper;
import com.google.gson.Gson;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.util.Random;

import javax.imageio.ImageIO;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

/** J25-J29, J31, J33: ordering, paying and reading human translations, and the quote and upload rules. */
@RunWith(RobolectricTestRunner.class)
public class PersonWrittenTest {

    @Before
    public void setUp() {
        Orders.setUp();
    }

    /**
     * Reads the bundle extra of the activity that from started. getNextStartedActivity takes that
     * intent off Robolectric's queue, so each call sees the next start. A call with no start left
     * fails with a NullPointerException.
     */
    private static Bundle opened(Activity from) {
        return shadowOf(from).getNextStartedActivity().getBundleExtra("bundle");
    }

    /**
     * Scrolls first because findViewHolderForAdapterPosition only finds rows that are laid out. It
     * then polls until the holder exists, because the scroll takes effect on a later layout pass.
     */
    private static void clickRow(RecyclerView rv, int position) {
        rv.scrollToPosition(position);
        waitFor(() -> rv.findViewHolderForAdapterPosition(position) != null);
        rv.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    /** The upload screen of one of the 人工笔译 cards. */
    private static PersonWrittenTransActivity card(int id) {
        // Clicks the card by its id straight on the tab's view, so unlike the list rows in j25 it
        // needs no scrolling.
        MainActivity main = tab(1);
        click(main, id);
        return follow(main, PersonWrittenTransActivity.class);
    }

    /** Hands a file to the picker the screen opened (Matisse or LFilePicker stand-in). */
    private static void pick(Activity a, File f) {
        ShadowActivity.IntentForResult pick = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
        shadowOf(a).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(f)));
    }

    /**
     * The view call on tv_value is made only for its effect before returning. Callers read the
     * quote from the screen afterwards.
     */
    private static PersonWrittenTransActivity quotedText(String s) {
        PersonWrittenTransActivity a = card(R.id.iv_txt_trans);
        ((TextView) view(a, R.id.et_source_text)).setText(s);
        click(a, R.id.tv_query_price);
        view(a, R.id.tv_value);
        return a;
    }

    /** The picture screen with f picked into its grid. */
    private static PersonWrittenTransActivity picked(File f) {
        // performItemClick with a null view fires the grid's item listener for position 0 as a tap
        // would, without needing a laid-out tile. In the empty grid this starts the picker that
        // pick then answers.
        PersonWrittenTransActivity a = card(R.id.iv_pic_trans);
        ((GridView) view(a, R.id.gv_img_list)).performItemClick(null, 0, 0);
        pick(a, f);
        return a;
    }

    /** Tile i of the picture grid as its adapter draws it now. */
    private static View tile(Activity a, int i) {
        // getView with no convertView builds a new tile from the adapter's current data, so
        // repeated calls see state changes even if the grid has not laid out again. The tile is
        // not attached to the grid, but listeners the adapter sets on it still run.
        GridView grid = a.findViewById(R.id.gv_img_list);
        return grid.getAdapter().getView(i, null, grid);
    }

    /** A PNG of noise over 2.4 MB in a folder of its own: only its compressed copy is uploaded. */
    private static File bigPng(String folder) throws Exception {
        // 1,000 × 1,000 pixels of random colour from a fixed seed give the same image on every
        // run. Noise hardly compresses, so at 3 bytes a pixel the PNG comes close to 3,000,000
        // bytes, above the 2.4 MB threshold.
        BufferedImage img = new BufferedImage(1000, 1000, BufferedImage.TYPE_INT_RGB);
        Random r = new Random(1);
        for (int y = 0; y < 1000; y++) {
            for (int x = 0; x < 1000; x++) {
                img.setRGB(x, y, r.nextInt());
            }
        }
        // Each caller passes its own folder, so the upload_ files listed by
        // pictureDeletedWhileCompressingCanBePickedAgain come from that test alone.
        File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), folder + "/big.png");
        // ImageIO.write does not create missing folders.
        f.getParentFile().mkdirs();
        ImageIO.write(img, "png", f);
        return f;
    }

    private static void idleMillis(long ms) {
        // Polls through waitFor until the wall clock has passed end. The comparison is strict, so
        // at least ms plus one millisecond go by.
        long end = System.currentTimeMillis() + ms;
        waitFor(() -> System.currentTimeMillis() > end);
    }

    private static String lastOrderId() {
        // Takes the first order of the list the API returns for "1", "10", "0". The tests treat it
        // as the order just created, so this relies on the newest order coming first; an empty
        // list throws.
        return api().getOrderList("1", "10", "0").blockingFirst().data.getList().get(0).getOrderId();
    }

    @Test
    public void j25_scenesAndCardsOpenTheUploadScreens() {
        MainActivity main = tab(1);
        RecyclerView rv = (RecyclerView) view(main, R.id.recycler_view);
        // Five rows are expected; rows 1, 3 and 4 are used below.
        waitFor(() -> rv.getAdapter() != null && rv.getAdapter().getItemCount() == 5);
        clickRow(rv, 1);
        // Row 1 opens TypeChooseDialog instead of starting an activity, and the dialog's document
        // option is visible.
        TypeChooseDialog d = (TypeChooseDialog) ShadowDialog.getLatestDialog();
        assertEquals(View.VISIBLE, d.findViewById(R.id.iv_doc_trans).getVisibility());
        d.findViewById(R.id.iv_pic_trans).performClick();
        Bundle b = opened(main);
        // Joining four extras into one string checks them in a single assertion: fileType image,
        // transType quick, id 1 and matchTag general.
        assertEquals("image quick 1 general", b.getString("fileType") + " " + b.getString("transType") + " " + b.getInt("id") + " " + b.getString("matchTag"));
        // Row 3 starts the upload screen directly, with no dialog in between.
        clickRow(rv, 3);
        b = opened(main);
        assertEquals("image certificate", b.getString("fileType") + " " + b.getString("matchTag"));
        // Row 4 starts nothing; it only shows a toast.
        clickRow(rv, 4);
        assertEquals("更多特色应用敬请期待！", ShadowToast.getTextOfLatestToast());
        click(main, R.id.iv_doc_trans);
        assertEquals("professional", opened(main).getString("transType"));
        // the tab's view made again gets the list again
        FragmentManager fm = main.getSupportFragmentManager();
        // commitNow runs each transaction at once. The fragment's view is therefore destroyed
        // before attach builds a new one, and view then finds the new RecyclerView.
        fm.beginTransaction().detach(fm.findFragmentByTag("tab1")).commitNow();
        fm.beginTransaction().attach(fm.findFragmentByTag("tab1")).commitNow();
        RecyclerView again = (RecyclerView) view(main, R.id.recycler_view);
        waitFor(() -> again.getAdapter() != null && again.getAdapter().getItemCount() == 5);
    }

    @Test
    public void j26_typedTextIsUploadedAndQuoted() {
        PersonWrittenTransActivity a = quotedText("你好世界 hello");
        // The typed text is quoted at ¥1.00, and the screen title changes to the pay-order title.
        assertEquals("¥1.00", text(a, R.id.tv_value));
        // The count of 9 is the four Chinese characters plus the five letters of hello; the space
        // is not counted.
        assertEquals("中文简体-英语 9字", text(a, R.id.tv_lang_words));
        assertEquals("支付订单", text(a, R.id.center_container_title_text));
        // lastForm gives the form fields of the last createOrder request, so typed text is sent as
        // fileType txt with transType quick.
        assertEquals("txt quick", TestServer.lastForm("/app/order/createOrder").get("fileType") + " "
                + TestServer.lastForm("/app/order/createOrder").get("transType"));
    }

    @Test
    public void j27_picturesArePickedUploadedAndQuoted() throws Exception {
        PersonWrittenTransActivity a = card(R.id.iv_pic_trans);
        GridView grid = (GridView) view(a, R.id.gv_img_list);
        grid.performItemClick(null, 0, 0);
        pick(a, png("sign.png", true));
        // The tests treat an enabled quote button as a finished upload;
        // failedUploadIsMarkedAndBlocksTheQuote checks the opposite case.
        waitFor(() -> a.findViewById(R.id.tv_query_price).isEnabled());
        // With a picture in the grid, tile 0 now opens PictureWatchActivity instead of the picker.
        grid.performItemClick(null, 0, 0);
        assertEquals("1/2", text(follow(a, PictureWatchActivity.class), R.id.tv_index));
        click(a, R.id.tv_query_price);
        // The picked picture is quoted at 10 words and sent with fileType image.
        assertEquals("中文简体-英语 10字", text(a, R.id.tv_lang_words));
        assertEquals("image", TestServer.lastForm("/app/order/createOrder").get("fileType"));
    }

    @Test
    public void j28_documentsArePickedUploadedAndQuoted() throws Exception {
        PersonWrittenTransActivity a = card(R.id.iv_doc_trans);
        click(a, R.id.tv_add_up_load_doc);
        // A 300-byte document of zeros; the status text changes to 上传成功 once the upload has gone
        // through.
        pick(a, file("report.docx", new byte[300]));
        waitFor(() -> "上传成功".equals(text(a, R.id.tv_file_upload_status)));
        click(a, R.id.tv_query_price);
        // The document is quoted at ¥25.00, against ¥1.00 for the nine words in j26.
        assertEquals("¥25.00", text(a, R.id.tv_value));
    }

    @Test
    public void j29_payingOpensThePaymentPageAndTheOrderStaysUnpaid() {
        PersonWrittenTransActivity a = quotedText("hello");
        String id = lastOrderId();
        // On the quoted screen, tv_order_list opens the payment page in CommonWebActivity, not the
        // order list.
        click(a, R.id.tv_order_list);
        CommonWebActivity web = follow(a, CommonWebActivity.class);
        // The page is the server base URL plus app/pay/page with the order id; the app appends
        // &isapp=2 when it loads it.
        String page = RuntimeEnvironment.getApplication().getString(R.string.server_base_url) + "app/pay/page?orderId=" + id;
        assertEquals(page + "&isapp=2", shadowOf(web.mBasewebWv).getLastLoadedUrl());
        // chenkorder is called directly. It closes the upload screen and opens the order's detail
        // screen.
        web.chenkorder();
        assertTrue(a.isFinishing());
        PersonWrittenTransActivity d = follow(web, PersonWrittenTransActivity.class);
        assertEquals("待支付", text(d, R.id.tv_order_status_name));
        // Opening the payment page does not pay: the server still holds the order in its quote
        // status.
        assertEquals("quote", status(id));
        click(d, R.id.tv_pay);
        assertEquals(page + "&isapp=2", shadowOf(follow(d, CommonWebActivity.class).mBasewebWv).getLastLoadedUrl());
        // After setPaid, a detail screen opened fresh shows the status 翻译中.
        TestServer.setPaid(id);
        assertEquals("翻译中", text(detail("txt", id), R.id.tv_order_status_name));
    }

    @Test
    public void j31_detailShowsResultsSpeaksThemAndDownloads() throws Exception {
        quotedText("早上好");                                    // its file is named after the text
        String quick = lastOrderId();
        TestServer.setPaid(quick);
        // After deliver, the detail screen shows 翻译完成 and the result row below.
        TestServer.deliver(quick);
        PersonWrittenTransActivity d = detail("txt", quick);
        assertEquals("翻译完成", text(d, R.id.tv_order_status_name));
        View result = view(d, R.id.ll_tar_item_container);
        waitFor(() -> ((TextView) result.findViewById(R.id.tv_trans_text)).length() > 0);
        // The audio is ready once pb_audio's tag holds a path, and the file at that path must not
        // be empty.
        waitFor(() -> result.findViewById(R.id.pb_audio).getTag() != null);
        assertTrue(new File((String) result.findViewById(R.id.pb_audio).getTag()).length() > 0);
        // ShadowMediaPlayer only plays sources it has media info for. This gives every source a
        // length of 1,000 ms and no preparation delay, so the click can start playback at once.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        result.findViewById(R.id.iv_audio_play).performClick();
        assertTrue(MediaHelper.mPlayer.isPlaying());

        // A second order, a document made with a 30-byte docx, is paid and delivered the same way.
        String doc = order("doc", "professional", file("report.docx", new byte[30]));
        TestServer.setPaid(doc);
        TestServer.deliver(doc);
        PersonWrittenTransActivity d2 = detail("doc", doc);
        assertEquals("report.docx", text(d2, R.id.tv_file_name));
        click(d2, R.id.iv_tar_download);
        // The download is saved under the result's name, report_en.txt, in yudao/transDoc on
        // external storage, not under the uploaded name report.docx.
        File saved = new File(Environment.getExternalStorageDirectory(), "yudao/transDoc/report_en.txt");
        waitFor(() -> saved.length() > 0);
    }

    @Test
    public void j33_resultIsMailedAfterAnAddressIsSet() throws Exception {
        String id = order("txt", "quick", file("a.txt", "hello".getBytes()));
        TestServer.setPaid(id);
        TestServer.deliver(id);
        PersonWrittenTransActivity d = detail("txt", id);
        click(d, R.id.iv_order_email);
        // The address dialog may not show at once, so the test polls for it.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof SetEmailDialog);
        SetEmailDialog dialog = (SetEmailDialog) ShadowDialog.getLatestDialog();
        ((TextView) dialog.findViewById(R.id.et_email)).setText("me@example.com");
        dialog.findViewById(R.id.btn_commit).performClick();
        waitFor(() -> !TestServer.mails().isEmpty());
        // The recorded mail ends with the address and then the order id, each preceded by a space.
        assertTrue(TestServer.mails().get(0).endsWith(" me@example.com " + id));
    }

    @Test
    public void quoteFailsWhenNothingCanBeCountedAndLeadsToTheOrderList() throws Exception {
        PersonWrittenTransActivity a = card(R.id.iv_pic_trans);
        ((GridView) view(a, R.id.gv_img_list)).performItemClick(null, 0, 0);
        // With this picture, the quote ends in the failed state checked below.
        pick(a, png("blank.png", false));
        waitFor(() -> a.findViewById(R.id.tv_query_price).isEnabled());
        click(a, R.id.tv_query_price);
        // In the failed state iv_close_failed is present, and the loading animation view is
        // removed from the layout entirely, not just hidden.
        view(a, R.id.iv_close_failed);
        assertNull(a.findViewById(R.id.iv_loading_anim));
        // After a failed quote, the same tv_order_list id leads to the order list instead of the
        // payment page, and the upload screen closes.
        click(a, R.id.tv_order_list);
        follow(a, OrderListActivity.class);
        assertTrue(a.isFinishing());
    }

    @Test
    public void failedUploadIsMarkedAndBlocksTheQuote() throws Exception {
        // With the test server offline for "/", the document upload below fails.
        TestServer.offline("/");
        PersonWrittenTransActivity a = card(R.id.iv_doc_trans);
        click(a, R.id.tv_add_up_load_doc);
        pick(a, file("report.pdf", new byte[30]));
        waitFor(() -> "上传失败".equals(text(a, R.id.tv_file_upload_status)));
        // A failed upload leaves the quote button disabled.
        assertFalse(a.findViewById(R.id.tv_query_price).isEnabled());
    }

    @Test
    public void pictureWithoutExtensionIsUploaded() throws Exception {
        // A picture named sign, with no extension, still uploads; the enabled quote button shows
        // this.
        PersonWrittenTransActivity a = picked(png("sign", true));
        waitFor(() -> a.findViewById(R.id.tv_query_price).isEnabled());
    }

    @Test
    public void compressedPictureShowsItsFailedUpload() throws Exception {
        TestServer.offline("/");
        // With the server offline, the tile rebuilt by tile() shows tv_upload_hint once the upload
        // of the compressed copy fails.
        PersonWrittenTransActivity a = picked(bigPng("failed"));
        waitFor(() -> tile(a, 0).findViewById(R.id.tv_upload_hint).getVisibility() == View.VISIBLE);
    }

    @Test
    public void pictureDeletedWhileCompressingCanBePickedAgain() throws Exception {
        File big = bigPng("deleted");
        PersonWrittenTransActivity a = picked(big);
        // The picture is deleted while its compressed copy is still being made.
        tile(a, 0).findViewById(R.id.iv_del).performClick();
        // Polls until an upload_ file appears in big.png's folder, meaning compression finished
        // after the delete.
        waitFor(() -> big.getParentFile().list((dir, name) -> name.startsWith("upload_")).length > 0);
        // Gives the late end of the compression half a second to reach the screen before the same
        // file is picked again.
        idleMillis(500);
        ((GridView) a.findViewById(R.id.gv_img_list)).performItemClick(null, 0, 0);
        pick(a, big);
        waitFor(() -> a.findViewById(R.id.tv_query_price).isEnabled());
    }

    @Test
    public void failedQuoteStopsAskingForTheOrder() throws Exception {
        PersonWrittenTransActivity a = picked(png("blank.png", false));
        waitFor(() -> a.findViewById(R.id.tv_query_price).isEnabled());
        click(a, R.id.tv_query_price);
        view(a, R.id.iv_close_failed);
        // Counts the /app/order/info requests made so far. Six seconds later the count must not
        // have grown, so the screen stops asking once the quote has failed.
        int asked = TestServer.hits("/app/order/info");
        idleMillis(6000);
        assertEquals(asked, TestServer.hits("/app/order/info"));
    }

    @Test
    public void detailShownAgainListsEachRetranslationOnce() throws Exception {
        String id = order("doc", "professional", file("report.docx", new byte[30]));
        PersonWrittenTransActivity d = detail("doc", id);
        // The text() call on tv_file_name waits for the first detail load to show before the bean
        // is changed.
        text(d, R.id.tv_file_name);
        TranslationDetailBean bean = api().getOrderDetail(id).blockingFirst().data;
        // Gson parses this lenient JSON, with unquoted names and single quotes, into one
        // retranslation file, which is added to the detail.
        bean.getFiles().add(new Gson().fromJson("{fileName:'report_en.txt',fileUrl:'x',fileType:'retranslate'}", TranslationDetailBean.Files.class));
        d.showOrderDetailSuc(bean);
        d.showOrderDetailSuc(bean);
        // After two calls with the same bean the container holds one row, so each call rebuilds
        // the list instead of adding to it.
        assertEquals(1, ((ViewGroup) d.findViewById(R.id.ll_re_tar_item_container)).getChildCount());
    }

    @Test
    public void downloadUnderATakenNameWithoutExtensionIsNumbered() throws Exception {
        File dir = new File(Environment.getExternalStorageDirectory(), "yudao/transDoc");
        dir.mkdirs();
        // Files named notes and notes(1) already exist, so the download of a file named notes must
        // go to the next free name, notes(2), with no extension added.
        Files.write(new File(dir, "notes").toPath(), new byte[1]);
        Files.write(new File(dir, "notes(1)").toPath(), new byte[1]);
        PersonWrittenTransActivity d = detail("txt", order("txt", "professional", file("notes", "hello".getBytes())));
        click(d, R.id.iv_tar_download);
        waitFor(() -> new File(dir, "notes(2)").length() > 0);
    }
}

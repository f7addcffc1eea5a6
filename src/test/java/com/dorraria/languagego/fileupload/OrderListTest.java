/*
 * Robolectric tests of the order list and of filing an after-sale request, run through the app's
 * screens against TestServer. The list tests create orders with the static Orders helpers and open
 * the list from MainActivity's tab 2 through the R.id.iv_paint button. row() finds a pager page's
 * fragment by its tag and waits until the RecyclerView has bound the wanted position. label()
 * reduces a row to its status text, plus its action text when that is shown. The after-sale test
 * starts instead from one delivered order's detail screen.
 */
package com.dorraria.languagego.fileupload;

import static com.dorraria.languagego.TestServer.waitFor;
import static com.dorraria.languagego.personwritten.Orders.api;
import static com.dorraria.languagego.personwritten.Orders.click;
import static com.dorraria.languagego.personwritten.Orders.detail;
import static com.dorraria.languagego.personwritten.Orders.file;
import static com.dorraria.languagego.personwritten.Orders.follow;
import static com.dorraria.languagego.personwritten.Orders.order;
import static com.dorraria.languagego.personwritten.Orders.status;
import static com.dorraria.languagego.personwritten.Orders.tab;
import static com.dorraria.languagego.personwritten.Orders.view;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.dorraria.languagego.MainActivity;
import com.dorraria.languagego.R;
import com.dorraria.languagego.TestServer;
import com.dorraria.languagego.account.CommonWebActivity;
import com.dorraria.languagego.fileupload.present.adapter.OrderListAdapter;
import com.dorraria.languagego.fileupload.view.AfterSaleActivity;
import com.dorraria.languagego.fileupload.view.OrderListActivity;
import com.dorraria.languagego.personwritten.Orders;
import com.dorraria.languagego.personwritten.PersonWrittenTransActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** J30 my orders with their status labels, J32 after-sale. */
@RunWith(RobolectricTestRunner.class)
public class OrderListTest {

    @Before
    public void setUp() {
        Orders.setUp();
    }

    /**
     * Builds a text order with one small file, then marks it paid and then delivered on the
     * server, following the order's life cycle, and returns its id for later calls.
     */
    private static String delivered() throws Exception {
        String id = order("txt", "quick", file("a.txt", "hello".getBytes()));
        TestServer.setPaid(id);
        TestServer.deliver(id);
        return id;
    }

    /** Row i of tab page of the order list, once loaded. */
    private static View row(OrderListActivity a, int page, int i) {
        ViewPager pager = (ViewPager) view(a, R.id.viewpager);
        // This tag is the form FragmentPagerAdapter gives to the page fragments it adds, with page
        // as the pager position, so the page's fragment is found without going through the
        // adapter.
        Fragment f = a.getSupportFragmentManager().findFragmentByTag("android:switcher:" + pager.getId() + ":" + page);
        RecyclerView rv = f.getView().findViewById(R.id.recyclerView);
        // Scrolling first lets an off-screen position get bound; findViewHolderForAdapterPosition
        // returns null until that row is laid out, which is why the wait follows.
        rv.scrollToPosition(i);
        waitFor(() -> rv.findViewHolderForAdapterPosition(i) != null);
        return rv.findViewHolderForAdapterPosition(i).itemView;
    }

    private static String label(View row) {
        TextView act = row.findViewById(R.id.item_info_tv_act);
        // Gives "status" or "status|action"; isShown is true only when the action view and all its
        // ancestors are visible, so a hidden action adds nothing.
        return ((TextView) row.findViewById(R.id.item_info_tv_status)).getText() + (act.isShown() ? "|" + act.getText() : "");
    }

    @Test
    public void j30_myOrdersListEveryStateWithItsLabel() throws Exception {
        // The first delivered order gets an after-sale request through the API; the call below
        // adds a second order that stays delivered.
        api().applyAfterSale(delivered(), "张三", "13800138000", "改一下").blockingFirst();
        delivered();
        String paid = order("txt", "quick", file("b.txt", "hi".getBytes()));
        TestServer.setPaid(paid);
        // An order made straight through makeOrder whose file URL names a path on the local test
        // server; in the expected list it is the second row, with no action text.
        api().makeOrder("[{\"fileName\":\"x.txt\",\"fileUrl\":\"http://127.0.0.1:18321/qiniu/none\"}]", "", "", "quick", "txt", "", "0").blockingFirst();
        // Left unpaid and created last, so it is the newest order.
        String quote = order("txt", "quick", file("c.txt", "hey".getBytes()));

        MainActivity me = tab(2);
        click(me, R.id.iv_paint);
        OrderListActivity a = follow(me, OrderListActivity.class);
        List<String> labels = new ArrayList<>();
        for (int i = 0; i < 5; i++) {
            labels.add(label(row(a, 0, i)));
        }
        // Rows come newest first, the reverse of creation: the unpaid order, the makeOrder order,
        // the paid one, the plain delivered one, then the one with an after-sale request.
        assertEquals("[待支付|支付, 订单已失效, 翻译中, 已返稿|申请售后, 售后中]", labels.toString());
        assertEquals("中文简体-英语", ((TextView) row(a, 0, 0).findViewById(R.id.item_info_tv_lan)).getText().toString());

        // Page 1 holds only the order still to be paid, so its row 0 is the same order as row 0 of
        // page 0.
        View toPay = row(a, 1, 0);
        assertEquals("待支付|支付", label(toPay));
        // Tapping the row body opens the detail for that order's id; tapping the action text opens
        // the web screen and finishes the list.
        toPay.findViewById(R.id.item_info_layout).performClick();
        assertEquals(quote, follow(a, PersonWrittenTransActivity.class).getBundle().getString("orderId"));
        toPay.findViewById(R.id.item_info_tv_act).performClick();
        follow(a, CommonWebActivity.class);
        assertTrue(a.isFinishing());
    }

    @Test
    public void rowBelowARemovedRowOpensItsOwnOrder() throws Exception {
        // Two orders give the list a row below the first one.
        order("txt", "quick", file("a.txt", "hello".getBytes()));
        order("txt", "quick", file("b.txt", "hi".getBytes()));
        MainActivity me = tab(2);
        click(me, R.id.iv_paint);
        OrderListActivity a = follow(me, OrderListActivity.class);
        View below = row(a, 0, 1);
        // The order number is read from the lower row before the removal, while it is still at
        // position 1.
        String id = ((TextView) below.findViewById(R.id.item_info_tv_no)).getText().toString();
        ((OrderListAdapter) ((RecyclerView) below.getParent()).getAdapter()).removeItem(0);
        below.findViewById(R.id.item_info_layout).performClick();
        assertEquals(id, follow(a, PersonWrittenTransActivity.class).getBundle().getString("orderId"));
    }

    @Test
    public void j32_afterSaleIsFiledFromTheDetail() throws Exception {
        String id = delivered();
        PersonWrittenTransActivity d = detail("txt", id);
        click(d, R.id.tv_community_sale_after);
        AfterSaleActivity s = follow(d, AfterSaleActivity.class);
        ((TextView) s.findViewById(R.id.et_name)).setText("张三");
        ((TextView) s.findViewById(R.id.et_phone)).setText("12345");
        ((TextView) s.findViewById(R.id.et_tip)).setText("第二段译错了");
        // A five-digit phone number fails the check: a toast appears and the apply endpoint gets
        // no request.
        click(s, R.id.btn_act);
        assertEquals("请填写正确的手机号", ShadowToast.getTextOfLatestToast());
        assertEquals(0, TestServer.hits("/app/aftersale/apply"));
        ((TextView) s.findViewById(R.id.et_phone)).setText("13800138000");
        // With a valid number the form is sent and the screen finishes; the server then reports
        // the order as "aftersale", the content field carries the typed text, and the detail hides
        // its after-sale button.
        click(s, R.id.btn_act);
        waitFor(s::isFinishing);
        assertEquals("aftersale", status(id));
        assertEquals("第二段译错了", TestServer.lastForm("/app/aftersale/apply").get("content"));
        assertFalse(d.findViewById(R.id.tv_community_sale_after).isShown());
    }
}

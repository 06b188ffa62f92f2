/*
 * Checks the second bottom tab's lists of a user's published demands, the demand detail with its
 * grabbing merchants, and the history screen's pager. Each test first logs in a brand-new account
 * through HomeTest.loggedIn, so the lists start empty and counts such as 1 and 2 are exact.
 * publish fills the home tab's product form and dismisses its result dialog. tab switches bottom
 * tabs, and list waits until a page's list has data. row turns one adapter row into its visible
 * texts, so the assertions read fields by position.
 */
package cn.gartevel.ddsj;

import static cn.gartevel.ddsj.AccountTest.errorDialog;
import static cn.gartevel.ddsj.HomeTest.choose;
import static cn.gartevel.ddsj.HomeTest.page;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import cn.gartevel.ddsj.activity.MainActivity;
import cn.gartevel.ddsj.activity.user.HistoryReleaseActivity;
import cn.gartevel.ddsj.activity.user.HistoryReleaseDatasActivity;
import cn.gartevel.ddsj.activity.user.MerchantProduct;
import cn.view.listview.pulltorefresh.RefreshLayout;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class HistoryTest extends AppTestSupport {

	/** Publishes a product demand through the home tab's form. */
	static void publish(MainActivity main, String keyword, String content) {
		// ll_add opens the ProductFragment form that is filled in below.
		page(main, "HomePageSelectFragment").findViewById(R.id.ll_add).performClick();
		View form = page(main, "ProductFragment");
		int[] ids = { R.id.product_keyword, R.id.product_explain, R.id.merchant_phone, R.id.et_pround_price };
		// Phone and price are fixed. The price "3000" is why a listed row's third text starts with
		// "3".
		String[] values = { keyword, content, "13700000000", "3000" };
		for (int i = 0; i < ids.length; i++) {
			((EditText) form.findViewById(ids[i])).setText(values[i]);
		}
		form.findViewById(R.id.btn_release).performClick();
		// Reads the result dialog through AccountTest.errorDialog; the text is not checked here.
		errorDialog();
	}

	/**
	 * index counts the children of the second child of R.id.bottom; the tests use 1 for the tab
	 * that holds the "product" and "service" lists.
	 */
	static void tab(MainActivity main, int index) {
		((ViewGroup) ((ViewGroup) main.findViewById(R.id.bottom)).getChildAt(1)).getChildAt(index).performClick();
	}

	static List<String> row(ListView list, int position) {
		// Builds a fresh row view (null convertView) from the adapter, so row.get(0) is the first
		// visible non-empty text in it, such as the keyword.
		return texts(list.getAdapter().getView(position, null, list));
	}

	static ListView list(View page) {
		ListView list = (ListView) page.findViewById(R.id.hr_listview);
		// The adapter is set only once the list data has arrived, so getCount is meaningful only
		// after this wait.
		waitFor(() -> list.getAdapter() != null);
		return list;
	}

	@Test
	public void releaseTabListsDemandsFlipsAndRefreshes() throws Exception {
		HomeTest.loggedIn();
		MainActivity main = StartTest.start();
		publish(main, "空调", "要两台");
		tab(main, 1);
		ListView products = list(page(main, "product"));
		assertEquals(1, products.getAdapter().getCount());
		List<String> row = row(products, 0);
		assertEquals("空调", row.get(0));
		assertTrue(row.get(2).startsWith("3"));
		TextView flip = (TextView) page(main, "ReleaseFragment").findViewById(R.id.btn_class);
		flip.performClick();
		assertEquals("服务", flip.getText().toString());
		View services = page(main, "service");
		// Only a product demand has been published, so the service list is loaded but empty.
		assertEquals(0, list(services).getAdapter().getCount());
		flip.performClick();
		assertEquals("产品", flip.getText().toString());
		// Flipping back hides the service page; the second publish must wait for that.
		waitFor(() -> !services.isShown());
		publish(main, "洗衣机", "滚筒");
		RefreshLayout refresh = (RefreshLayout) page(main, "product").findViewById(R.id.refreshLayout);
		// Zero close durations let the refresh header finish at once instead of animating.
		refresh.setDurationToClose(0);
		refresh.setDurationToCloseHeader(0);
		refresh.autoRefresh();
		// Advances the looper clock by 3 s, so delayed refresh tasks run.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		waitFor(() -> products.getAdapter().getCount() == 2);
		// The newest demand comes first, so the later "洗衣机" is at position 0.
		assertEquals("洗衣机", row(products, 0).get(0));
	}

	@Test
	public void historyScreenPagesFollowRadioButtons() throws Exception {
		HomeTest.loggedIn();
		MainActivity main = AccountTest.myTab();
		// my_complaint is the entry in the my tab that opens the history screen.
		main.findViewById(R.id.my_complaint).performClick();
		HistoryReleaseActivity history = next(main, HistoryReleaseActivity.class);
		assertEquals("历史发布", text(history, R.id.tv_title));
		ViewPager pager = (ViewPager) history.findViewById(R.id.grab_viewpage);
		RadioGroup radios = (RadioGroup) history.findViewById(R.id.main_radiogroup);
		// Radios and pager stay in step both ways: rb_live selects page 1, and page 0 checks
		// rb_learn.
		radios.check(R.id.rb_live);
		assertEquals(1, pager.getCurrentItem());
		pager.setCurrentItem(0);
		assertEquals(R.id.rb_learn, radios.getCheckedRadioButtonId());
		// ll_leftTitle is the back button; it finishes the screen.
		history.findViewById(R.id.ll_leftTitle).performClick();
		assertTrue(history.isFinishing());
	}

	@Test
	public void demandDetailShowsDescriptionAndGrabbingMerchants() throws Exception {
		HomeTest.loggedIn();
		MainActivity main = StartTest.start();
		View home = page(main, "HomeProductPageFragment");
		HomeTest.search(home, "空调");
		waitFor(() -> HomeTest.cells(home, R.id.gridview_brand).size() == 3);
		// Choosing a price reloads the brand grid to the brands in that range, here only "海尔". The
		// demand published by enter_search then carries both a brand and a price.
		choose(home, R.id.gridview_price, "4000~5000");
		waitFor(() -> HomeTest.cells(home, R.id.gridview_brand).equals(Arrays.asList("海尔")));
		choose(home, R.id.gridview_brand, "海尔");
		home.findViewById(R.id.enter_search).performClick();
		errorDialog();
		// The form demand has no brand or price and is newest, so it sits at position 0 and shows
		// "无要求" for both. tv_count shows its description.
		publish(main, "洗衣机", "要滚筒的");
		tab(main, 1);
		ListView list = list(page(main, "product"));
		waitFor(() -> list.getAdapter().getCount() == 2);
		list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
		HistoryReleaseDatasActivity plain = next(main, HistoryReleaseDatasActivity.class);
		assertEquals(Arrays.asList("洗衣机", "无要求", "要滚筒的", "无要求"), Arrays.asList(text(plain, R.id.tv_keyword),
				text(plain, R.id.tv_brand), text(plain, R.id.tv_count), text(plain, R.id.tv_price)));
		list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
		HistoryReleaseDatasActivity detail = next(main, HistoryReleaseDatasActivity.class);
		assertEquals("海尔", text(detail, R.id.tv_brand));
		assertEquals("4000~5000", text(detail, R.id.tv_price));
		ListView merchants = (ListView) detail.findViewById(R.id.hrd_listview);
		waitFor(() -> merchants.getAdapter() != null);
		// One merchant row's texts, in layout order: shop, address, phone, contact.
		assertEquals(Arrays.asList("淞宝电器行", "上海市宝山区淞宝路58号", "13800138002", "李梅"), row(merchants, 0));
		// Tapping a merchant opens its product, whose price is checked below.
		merchants.performItemClick(merchants.getAdapter().getView(0, null, merchants), 0, 0);
		MerchantProduct product = next(detail, MerchantProduct.class);
		assertEquals("4599", text(product, R.id.product_price));
	}

	@Test
	public void anyBrandAndPriceShowAsNoRequirement() throws Exception {
		HomeTest.loggedIn();
		MainActivity main = StartTest.start();
		View home = page(main, "HomeProductPageFragment");
		// Tapping the image starts a search for its word. Publishing at once, without choosing
		// brand or price, stores a demand with neither.
		home.findViewById(R.id.iv_xiyi).performClick();
		waitFor(() -> home.findViewById(R.id.enter_search).isShown());
		home.findViewById(R.id.enter_search).performClick();
		errorDialog();
		tab(main, 1);
		ListView list = list(page(main, "product"));
		list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
		HistoryReleaseDatasActivity detail = next(main, HistoryReleaseDatasActivity.class);
		assertEquals(Arrays.asList("洗衣", "无要求", "无要求"), Arrays.asList(text(detail, R.id.tv_keyword),
				text(detail, R.id.tv_brand), text(detail, R.id.tv_price)));
	}

	@Test
	public void releaseListAndDemandDetailCloseTheirDialogsOffline() throws Exception {
		HomeTest.loggedIn();
		MainActivity main = StartTest.start();
		publish(main, "空调", "要两台");
		tab(main, 1);
		ListView list = list(page(main, "product"));
		// Rerunning the product fragment's onResume with the server down reloads its list, and
		// offline waits until the loading dialog closes.
		offline(main.getSupportFragmentManager().findFragmentByTag("product")::onResume);
		list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
		// Builds the detail screen inside offline, so the screen's own request fails too and its
		// dialog must still close.
		offline(() -> next(main, HistoryReleaseDatasActivity.class));
	}

	@Test
	public void loggedOutListsStayEmpty() {
		MainActivity loggedOut = StartTest.start();
		tab(loggedOut, 1);
		page(loggedOut, "product");
		// Logged out, the list's loading dialog still closes, but the adapter is never set.
		waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
		assertNull(((ListView) page(loggedOut, "product").findViewById(R.id.hr_listview)).getAdapter());
	}
}

/*
 * Covers the home tab's search pages and the search result screen. Searching a keyword or tapping
 * an image fills brand and price grids from the server, choosing a cell in one grid reloads the
 * other, and enter_search publishes the chosen demand. The static helpers page, cells, choose,
 * search and loggedIn are shared with HistoryTest and MyTest: they find fragment views by tag,
 * read and tap grid cells, and log a fresh account in by writing the same preferences
 * LoginActivity saves. requestsSayOffline runs each request of a page with the server stopped and
 * checks that its dialog ends with the network toast.
 */
package cn.gartevel.ddsj;

import static cn.gartevel.ddsj.AccountTest.errorDialog;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.gartevel.ddsj.activity.LoginActivity;
import cn.gartevel.ddsj.activity.MainActivity;
import cn.gartevel.ddsj.activity.SearchContentActiviy;
import cn.gartevel.ddsj.activity.user.MerchantProduct;
import cn.gartevel.ddsj.ui.base.Application;
import cn.gartevel.ddsj.utils.SharePreferenceUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class HomeTest extends AppTestSupport {

	static View page(MainActivity main, String tag) {
		// A fragment is added after a later looper turn and creates its view later still, hence
		// the two waits.
		waitFor(() -> main.getSupportFragmentManager().findFragmentByTag(tag) != null);
		Fragment f = main.getSupportFragmentManager().findFragmentByTag(tag);
		waitFor(() -> f.getView() != null);
		return f.getView();
	}

	static List<String> cells(View root, int grid) {
		GridView g = (GridView) root.findViewById(grid);
		List<String> out = new ArrayList<>();
		// Returns an empty list while the adapter is null, so callers can wait on its size before
		// data arrives.
		for (int i = 0; g.getAdapter() != null && i < g.getAdapter().getCount(); i++) {
			out.add((String) g.getAdapter().getItem(i));
		}
		return out;
	}

	/** Taps the cell that shows the text, as a user taps it; returns the cell's view. */
	static View choose(View root, int grid, String text) {
		GridView g = (GridView) root.findViewById(grid);
		// text must be one of the grid's cells. Otherwise indexOf gives -1 and getView fails.
		int position = cells(root, grid).indexOf(text);
		// The position doubles as the item id.
		g.performItemClick(g.getAdapter().getView(position, null, g), position, position);
		// The returned view is built fresh after the click, so it shows the adapter's state for
		// the chosen cell, such as its selected background.
		return g.getAdapter().getView(position, null, g);
	}

	static void search(View page, String keyword) {
		((EditText) page.findViewById(R.id.editText1)).setText(keyword);
		page.findViewById(R.id.btn_search).performClick();
	}

	/** Logs the user of a new account in, as LoginActivity saves it. */
	static void loggedIn() throws Exception {
		String phone = registerUser("pw");
		// FunCode 4 with the right password returns the user record. Its USERID and the login
		// fields are stored so that the app sees a logged-in user without LoginActivity.
		JSONObject user = post("UserServlet", "FunCode", "4", "PHONENO", phone, "USERKEY", "pw").getJSONObject("data");
		SharePreferenceUtil sp = Application.getInstance().getSpUtil();
		sp.setUserId(user.getString("USERID"));
		sp.setUserPhone(phone);
		sp.setUserPswd("pw");
		sp.setIsLogin(true);
	}

	@Test
	public void productSearchBrandThenPriceAndPublish() throws Exception {
		loggedIn();
		MainActivity main = StartTest.start();
		View page = page(main, "HomeProductPageFragment");
		search(page, "空调");
		waitFor(() -> page.findViewById(R.id.gridview_brand).getVisibility() == View.VISIBLE);
		assertEquals(Arrays.asList("美的", "海尔", "格力"), cells(page, R.id.gridview_brand));
		assertEquals(Arrays.asList("3000~4000", "4000~5000"), cells(page, R.id.gridview_price));
		// ll_homelayout is hidden while the grids are shown, and becomes visible again after
		// publishing.
		assertEquals(View.GONE, page.findViewById(R.id.ll_homelayout).getVisibility());
		View cell = choose(page, R.id.gridview_brand, "海尔");
		// The chosen brand cell gets a solid 0xffef5854 background.
		assertEquals(0xffef5854, ((ColorDrawable) cell.findViewById(R.id.tv_brand).getBackground()).getColor());
		// Choosing a brand narrows the price grid to that brand's ranges.
		waitFor(() -> cells(page, R.id.gridview_price).equals(Arrays.asList("4000~5000")));
		page.findViewById(R.id.enter_search).performClick();
		assertEquals("发布成功，等待商家跟您联系！", errorDialog());
		assertEquals(View.VISIBLE, page.findViewById(R.id.ll_homelayout).getVisibility());
	}

	@Test
	public void priceChoiceAsksForItsBrandsAndImagesSearchTheirWords() {
		MainActivity main = StartTest.start();
		View page = page(main, "HomeProductPageFragment");
		// An image tap searches its word; enter_cancel then hides the grids and brings back the
		// home layout.
		page.findViewById(R.id.iv_jiameng).performClick();
		waitFor(() -> cells(page, R.id.gridview_brand).size() > 0);
		assertEquals(Arrays.asList("净衣坊", "好味来"), cells(page, R.id.gridview_brand));
		page.findViewById(R.id.enter_cancel).performClick();
		assertEquals(View.VISIBLE, page.findViewById(R.id.ll_homelayout).getVisibility());
		assertEquals(View.GONE, page.findViewById(R.id.gridview_brand).getVisibility());
		page.findViewById(R.id.iv_xiyi).performClick();
		waitFor(() -> cells(page, R.id.gridview_brand).contains("小天鹅"));
		// A price choice asks for its brands, leaving only brands within that range.
		choose(page, R.id.gridview_price, "2000~3000");
		waitFor(() -> cells(page, R.id.gridview_brand).equals(Arrays.asList("海尔")));
		search(page, "空调");
		waitFor(() -> cells(page, R.id.gridview_brand).equals(Arrays.asList("美的", "海尔", "格力")));
		page.findViewById(R.id.enter_cancel).performClick();
		search(page, "洗衣机");
		waitFor(() -> cells(page, R.id.gridview_brand).equals(Arrays.asList("海尔", "小天鹅")));
		choose(page, R.id.gridview_price, "1000~2000");
		waitFor(() -> cells(page, R.id.gridview_brand).equals(Arrays.asList("小天鹅")));
	}

	@Test
	public void searchErrorsAndPublishingLoggedOut() {
		MainActivity main = StartTest.start();
		View page = page(main, "HomeProductPageFragment");
		search(page, "");
		assertEquals("搜索内容不能为空", errorDialog());
		search(page, "飞机");
		assertEquals("没有相关产品，请重新输入", errorDialog());
		EditText keyword = (EditText) page.findViewById(R.id.editText1);
		keyword.setText("空调");
		// The keyboard's search action starts the same search as the button.
		keyword.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		waitFor(() -> page.findViewById(R.id.enter_search).isShown());
		page.findViewById(R.id.enter_search).performClick();
		// Logged out, publishing shows a toast and starts LoginActivity, which next checks.
		assertEquals("系统检测到您未登录,请先登录", ShadowToast.getTextOfLatestToast());
		next(main, LoginActivity.class);
	}

	@Test
	public void homeTabFlipsToServicesAndPublishes() throws Exception {
		loggedIn();
		MainActivity main = StartTest.start();
		TextView flip = (TextView) page(main, "HomePageSelectFragment").findViewById(R.id.btn_class);
		flip.performClick();
		assertEquals("服务", flip.getText().toString());
		View page = page(main, "HomeServicePageFragment");
		// The service page's view exists before it is shown, so this waits for visibility.
		waitFor(page::isShown);
		search(page, "洗衣");
		waitFor(() -> cells(page, R.id.gridview_brand).equals(Arrays.asList("净衣坊", "洁丽", "快修")));
		assertEquals(Arrays.asList("20~30", "30~40", "50~60"), cells(page, R.id.gridview_price));
		page.findViewById(R.id.enter_search).performClick();
		assertEquals("发布成功，等待商家跟您联系！", errorDialog());
		flip.performClick();
		waitFor(() -> !page.isShown());
		assertTrue(page(main, "HomeProductPageFragment").isShown());
	}

	/** Each request of a home page, with the network gone: its dialog closes with 请检查网络. */
	static void requestsSayOffline(View page, String keyword, String brand, String price) throws Exception {
		// Each offline step returns its toast. The keyword must give exactly three brands online,
		// or the waits below time out.
		assertEquals("请检查网络", offline(() -> search(page, keyword)));
		search(page, keyword);
		waitFor(() -> cells(page, R.id.gridview_brand).size() == 3);
		assertEquals("请检查网络", offline(() -> choose(page, R.id.gridview_brand, brand)));
		assertEquals("请检查网络", offline(page.findViewById(R.id.enter_search)::performClick));
		// Searched again online, so both grids hold the full lists before the price cell is
		// chosen.
		search(page, keyword);
		waitFor(() -> cells(page, R.id.gridview_brand).size() == 3);
		assertEquals("请检查网络", offline(() -> choose(page, R.id.gridview_price, price)));
	}

	@Test
	public void homePagesCloseTheirDialogsOffline() throws Exception {
		loggedIn();
		MainActivity main = StartTest.start();
		requestsSayOffline(page(main, "HomeProductPageFragment"), "空调", "海尔", "3000~4000");
		// btn_class flips the home tab to its service page.
		page(main, "HomePageSelectFragment").findViewById(R.id.btn_class).performClick();
		requestsSayOffline(page(main, "HomeServicePageFragment"), "洗衣", "洁丽", "20~30");
	}

	@Test
	public void publishProductDemand() throws Exception {
		MainActivity main = StartTest.start();
		page(main, "HomePageSelectFragment").findViewById(R.id.ll_add).performClick();
		View form = page(main, "ProductFragment");
		// Logged out, even an empty form is refused with a toast and a start of LoginActivity.
		form.findViewById(R.id.btn_release).performClick();
		assertEquals("检查到您未登录，请先登录", ShadowToast.getTextOfLatestToast());
		next(main, LoginActivity.class);
		loggedIn();
		form.findViewById(R.id.btn_release).performClick();
		// With a login but empty fields, the form is refused before any request.
		assertEquals("数据不能为空", errorDialog());
		int[] ids = { R.id.product_keyword, R.id.product_explain, R.id.merchant_phone, R.id.et_pround_price };
		for (int id : ids) {
			((EditText) form.findViewById(id)).setText(id == R.id.product_keyword ? "空调" : "12");
		}
		// The failed offline release keeps the fields, so the next click sends them again. Only
		// the successful release clears the form.
		assertEquals("请检查网络", offline(form.findViewById(R.id.btn_release)::performClick));
		form.findViewById(R.id.btn_release).performClick();
		assertEquals("发布成功，在可历史发布中查看", errorDialog());
		assertEquals("", ((EditText) form.findViewById(R.id.product_keyword)).getText().toString());
	}

	static SearchContentActiviy searchScreen(String keyword) {
		// The result screen reads its keyword from the "search" extra.
		Intent intent = new Intent(Application.getInstance(), SearchContentActiviy.class).putExtra("search", keyword);
		SearchContentActiviy search = Robolectric.buildActivity(SearchContentActiviy.class, intent).setup().get();
		// The result list's adapter is set only after the screen's first search returns.
		waitFor(() -> ((ListView) search.findViewById(R.id.search_listview)).getAdapter() != null);
		return search;
	}

	static List<String> brands(SearchContentActiviy search) {
		return cells(search.findViewById(android.R.id.content), R.id.gridview_brand);
	}

	@Test
	public void searchResultsNarrowByBrandAndPrice() throws Exception {
		SearchContentActiviy search = searchScreen("空调");
		View root = search.findViewById(android.R.id.content);
		// For "空调", the result screen lists two brands and two products, fewer than the home
		// page's three brands.
		assertEquals(Arrays.asList("美的", "海尔"), brands(search));
		ListView list = (ListView) search.findViewById(R.id.search_listview);
		assertEquals(2, list.getAdapter().getCount());
		search.findViewById(R.id.enter_search).performClick();
		// enter_search with nothing chosen is refused with a dialog.
		assertEquals("未选择分类", errorDialog());
		choose(root, R.id.gridview_brand, "海尔");
		// The same filter is tried first offline and then online; only the online try changes the
		// grids.
		offline(search.findViewById(R.id.enter_search)::performClick);
		search.findViewById(R.id.enter_search).performClick();
		waitFor(() -> brands(search).equals(Arrays.asList("海尔")));
		choose(root, R.id.gridview_price, "4000~5000");
		search.findViewById(R.id.enter_search).performClick();
		waitFor(() -> cells(root, R.id.gridview_price).equals(Arrays.asList("4000~5000")));
		// enter_cancel clears the filter and brings back both brands.
		search.findViewById(R.id.enter_cancel).performClick();
		waitFor(() -> brands(search).size() == 2);
		choose(root, R.id.gridview_price, "3000~4000");
		search.findViewById(R.id.enter_search).performClick();
		waitFor(() -> brands(search).equals(Arrays.asList("美的")));
	}

	@Test
	public void searchAgainAndOpenAProduct() throws Exception {
		SearchContentActiviy search = searchScreen("洗衣机");
		EditText keyword = (EditText) search.findViewById(R.id.base_et_search);
		assertEquals("洗衣机", keyword.getText().toString());
		keyword.setText("");
		// On this screen, base_tv_rightTitle is the search button for base_et_search.
		search.findViewById(R.id.base_tv_rightTitle).performClick();
		assertEquals("搜索内容不能为空", errorDialog());
		keyword.setText("空调");
		offline(search.findViewById(R.id.base_tv_rightTitle)::performClick);
		search.findViewById(R.id.base_tv_rightTitle).performClick();
		waitFor(() -> brands(search).equals(Arrays.asList("美的", "海尔")));
		ListView list = (ListView) search.findViewById(R.id.search_listview);
		list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
		MerchantProduct detail = next(search, MerchantProduct.class);
		View root = detail.findViewById(android.R.id.content);
		// Every visible text of the detail screen, depth-first in layout order.
		assertEquals(Arrays.asList("商品详情", "海尔", "淞宝电器行", "4599", "海尔柜机空调，2匹",
				"2016-03-04 14:20:00", "李梅", "13800138002", "上海市宝山区淞宝路58号", "空调销售安装一条龙"), texts(root));
		ListView images = (ListView) detail.findViewById(R.id.noscrollviewlistview);
		assertEquals(2, images.getAdapter().getCount());
		// The image list is made at least two 160 dp rows tall in pixels, for example 320 at
		// density 1.0, so both rows are laid out.
		assertTrue(images.getLayoutParams().height >= 2 * 160 * detail.getResources().getDisplayMetrics().density);
		// Images load asynchronously, so this waits until the second row's ImageView has a
		// drawable.
		waitFor(() -> images.getChildCount() == 2
				&& ((ImageView) images.getChildAt(1).findViewById(R.id.img)).getDrawable() != null);
	}
}

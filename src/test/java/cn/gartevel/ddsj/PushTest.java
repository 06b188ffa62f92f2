package cn.gartevel.ddsj;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ImageView;
import android.widget.TextView;

import cn.gartevel.ddsj.activity.JpushShowActivity;
import cn.gartevel.ddsj.activity.MainActivity;
import cn.gartevel.ddsj.ui.base.Application;
import cn.jpush.android.api.JPushInterface;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PushTest extends AppTestSupport {

	@Test
	public void pushedProductOpensWithItsMerchant() {
		MainActivity main = StartTest.start();
		Intent push = new Intent(JPushInterface.ACTION_MESSAGE_RECEIVED)
				.addCategory(Application.getInstance().getPackageName())
				.putExtra(JPushInterface.EXTRA_MESSAGE, "有商家抢单")
				.putExtra(JPushInterface.EXTRA_EXTRA, "{\"MERCHANTPRODUCTID\":\"1003\"}");
		Application.getInstance().sendBroadcast(push);
		JpushShowActivity show = next(main, JpushShowActivity.class);
		TextView phone = (TextView) show.findViewById(R.id.phone);
		waitFor(() -> phone.getText().length() > 0);
		List<String> shown = Arrays.asList(text(show, R.id.name), text(show, R.id.phone),
				text(show, R.id.address), text(show, R.id.productname), text(show, R.id.productexplain));
		assertEquals(Arrays.asList("李梅", "13800138002", "上海市宝山区淞宝路58号", "美的", "美的挂机空调，1.5匹"), shown);
		ImageView image = (ImageView) show.findViewById(R.id.product_show);
		waitFor(() -> image.getDrawable() != null);
		show.findViewById(R.id.to_phone).performClick();
		Intent dial = shadowOf(show).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel://13800138002", dial.getDataString());
	}
}

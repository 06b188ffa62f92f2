package cn.gartevel.ddsj;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;

import cn.gartevel.ddsj.activity.MainActivity;
import cn.gartevel.ddsj.activity.WelcomeActivtiy;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app as the phone's launcher does (README: the start command): the stand-in DDSJ
 * server when none runs, then WelcomeActivtiy, MainActivity and its tabs; prints each screen's
 * texts and saves it as target/screens/NN-name.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp extends AppTestSupport {
	private int screen;

	@Test
	public void run() throws Exception {
		WelcomeActivtiy welcome = Robolectric.buildActivity(WelcomeActivtiy.class).setup().get();
		show("welcome", welcome);
		MainActivity main = next(welcome, MainActivity.class);
		show("home", main);
		ViewGroup tabs = (ViewGroup) ((ViewGroup) main.findViewById(R.id.bottom)).getChildAt(1);
		String[] names = { "home", "release", "my" };
		for (int i = 1; i < tabs.getChildCount(); i++) {
			tabs.getChildAt(i).performClick();
			waitFor(() -> true);
			show(names[i], main);
		}
	}

	private void show(String name, Activity activity) throws Exception {
		View root = activity.getWindow().getDecorView();
		File file = new File("target/screens", String.format("%02d-%s.png", ++screen, name));
		file.getParentFile().mkdirs();
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("== " + activity.getClass().getSimpleName() + " " + texts(root) + " -> " + file);
	}
}

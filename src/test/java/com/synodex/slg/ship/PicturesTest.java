/*
 * Tests the picture flow the game drives. Before each test, the static Base64 map is cleared, the
 * app is started and the game is registered. `ToShell_SelectImage` starts the picker for a tag,
 * and the picked file yields a thumbnail under simpleImage plus a Base64 copy kept under that tag.
 * `ToShell_uploadPic` posts the kept data and empties the map only on success. Further calls
 * delete one tag, clear all tags, or remove files and folders.
 */
package com.synodex.slg.ship;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.util.Base64;

import com.ixbetro.shell.IxbetroHelper;
import com.zhy.imageloader.SelectImagesActivity;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.Arrays;

import javax.imageio.ImageIO;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

import stubs.server.StandInServers;

/** Pictures: the picker, the picked picture kept in Base64, its upload, and the clean-ups. */
public class PicturesTest extends ShellTestBase {
	/**
	 * The thumbnails' folder under external storage; it is set after the app starts because its
	 * path comes from the shell helper.
	 */
	private File simpleImages;

	@Override
	@Before
	public void startApp() throws Exception {
		// The map is static and outlives a test, so it is cleared before the app starts, not
		// after.
		IxbetroHelper.imageBase64s.clear();
		super.startApp();
		startGame();
		simpleImages = new File(IxbetroHelper.getExtStoragePath() + "/simpleImage");
	}

	@Test
	public void aPickedPictureIsShownKeptAndUploaded() throws Exception {
		File picture = png("DCIM/shot.png");
		call("ToShell_SelectImage", "7");
		ShadowActivity.IntentForResult picker = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(SelectImagesActivity.class.getName(), picker.intent.getComponent().getClassName());
		assertEquals(12010, picker.requestCode);
		// The picker is told not to search the thumbnails' own folder.
		assertEquals(Arrays.asList(simpleImages.getPath()), picker.intent.getStringArrayListExtra("UNSEARCH_FOLDERS"));

		pick(picker.intent, picture);
		// The thumbnail name is the picture's path with ".png" removed, "/" turned into "_", and
		// ".png" added back. For example, a/DCIM/shot.png becomes a_DCIM_shot.png inside
		// `simpleImages`.
		File thumbnail = new File(simpleImages, picture.getPath().replace(".png", "").replace('/', '_') + ".png");
		// The game is told the tag, an empty middle field, and the thumbnail path, joined by "|
		// |".
		assertEquals("7| |" + thumbnail.getPath(), paramsOf(settle(), "ToGame_showUploadPic"));
		assertTrue(thumbnail.length() > 0);
		String kept = IxbetroHelper.imageBase64s.get("7");
		// Decoding the kept string and checking its first four bytes against the PNG signature
		// shows it holds PNG data.
		assertArrayEquals(new byte[] { (byte) 0x89, 'P', 'N', 'G' }, Arrays.copyOf(Base64.decode(kept, Base64.DEFAULT), 4));

		// A failed upload tells the game and keeps the picture for another try.
		servers.failPath("/feedback/api/submit_image");
		call("ToShell_uploadPic", "");
		// The failed upload reports "error" and leaves the kept entry unchanged for a retry.
		assertEquals("error", paramsOf(settle(), "ToGame_upLoadPicfinish"));
		assertEquals(kept, IxbetroHelper.imageBase64s.get("7"));
		servers.clear();
		call("ToShell_uploadPic", "");
		String url = paramsOf(settle(), "ToGame_upLoadPicfinish");
		// On success, the game gets an image address on the UC host whose name is `image_` plus
		// digits and ".jpg".
		assertTrue(url, url.matches("http://" + StandInServers.UC_HOST + "/feedback/images/image_\\d+\\.jpg"));
		StandInServers.Request upload = servers.requests().stream()
				.filter(r -> r.path.equals("/feedback/api/submit_image")).findFirst().get();
		assertEquals(kept, upload.fields.get("ssBase64Content"));
		assertTrue(IxbetroHelper.imageBase64s.isEmpty());
	}

	@Test
	public void cachesAndFilesAreRemoved() throws Exception {
		for (String tag : new String[] { "1", "2", "3" }) {
			call("ToShell_SelectImage", tag);
			pick(shadowOf(activity).getNextStartedActivityForResult().intent, png("DCIM/p" + tag + ".png"));
		}
		settle();
		call("ToShell_deleByTag", "2");
		assertEquals("[1, 3]", IxbetroHelper.imageBase64s.keySet().toString());
		call("ToShell_cleanPicCache", "");
		assertTrue(IxbetroHelper.imageBase64s.isEmpty());

		// No path: the thumbnails' folder goes; paths joined with "|": those files go.
		assertEquals(3, simpleImages.list().length);
		call("ToShell_DeleteFiles", "");
		assertFalse(simpleImages.exists());
		File dcim = new File(Environment.getExternalStorageDirectory(), "DCIM");
		call("ToShell_DeleteFiles", dcim + "/p1.png|" + dcim + "/p3.png");
		// Only p1 and p3 were named, so p2.png is the one file left in DCIM.
		assertEquals("[p2.png]", Arrays.toString(dcim.list()));
	}

	/** The picker answers with that picture, as SelectImagesActivity does. */
	private void pick(Intent request, File picture) {
		// The picker's result carries the chosen paths as a string array under `IMAGES_PATH`.
		Intent data = new Intent().putExtra("IMAGES_PATH", new String[] { picture.getPath() });
		shadowOf(activity).receiveResult(request, Activity.RESULT_OK, data);
	}

	/** A 120x90 PNG at that path under external storage. */
	private static File png(String path) throws Exception {
		File file = new File(Environment.getExternalStorageDirectory(), path);
		file.getParentFile().mkdirs();
		// One pixel is set to red so the image is not all black.
		BufferedImage image = new BufferedImage(120, 90, BufferedImage.TYPE_INT_RGB);
		image.setRGB(10, 10, 0xff0000);
		ImageIO.write(image, "png", file);
		return file;
	}
}

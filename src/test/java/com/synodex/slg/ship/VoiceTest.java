package com.synodex.slg.ship;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Notification;
import android.app.NotificationManager;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.os.Environment;

import com.ixbetro.shell.IxbetroHelper;
import com.ixbetro.shell.utils.IVoiceUploadListener;
import com.ixbetro.shell.utils.UploadUtil;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowAudioTrack;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToast;

import stubs.server.StandInServers;

/** Voice: recording, upload, playback, the proximity sensor, and pause and resume; and the voice folder rule. */
public class VoiceTest extends ShellTestBase {
	/**
	 * Added to the SensorManager before super.startApp, so it already exists when the app asks for
	 * sensors.
	 */
	private Sensor proximity;
	/**
	 * volatile because the test thread sets it while the thread writing audio reads it inside
	 * hold.
	 */
	private volatile boolean holdPlayback;
	/**
	 * Runs on each AudioTrack write and blocks the writer while holdPlayback is true, at most 10 s
	 * (10000000000 ns), so playback stays in progress; release() clears the flag to let it go.
	 */
	private final ShadowAudioTrack.OnAudioDataWrittenListener hold = (track, data, format) -> {
		long end = System.nanoTime() + 10000000000L;
		while (holdPlayback && System.nanoTime() < end) {
			sleep(10);
		}
	};

	@Override
	@Before
	public void startApp() throws Exception {
		// A phone with a proximity sensor.
		proximity = ShadowSensor.newInstance(Sensor.TYPE_PROXIMITY);
		// Range 5 is what near() sends for "nothing near".
		shadowOf(proximity).setMaximumRange(5f);
		shadowOf(RuntimeEnvironment.getApplication().getSystemService(SensorManager.class)).addSensor(proximity);
		super.startApp();
		// Recording needs RECORD_AUDIO; a test that denies it grants it back itself.
		shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
		// The microphone hears a tone, in real time: 160 samples every 20 ms.
		ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
			@Override
			public int readInShortArray(short[] audio, int offset, int size, boolean blocking) {
				// Sleeping size / 8 ms sets the real-time pace: 160 samples take 20 ms, or 8000
				// samples a second.
				sleep(size / 8);
				for (int i = 0; i < size; i++) {
					// A sine of amplitude 8000 stepping 0.3 rad per sample restarts at every read;
					// it fills offset up to offset + size - 1 and reports all size samples read.
					audio[offset + i] = (short) (8000 * Math.sin(i * 0.3));
				}
				return size;
			}
		});
		startGame();
		String list = "http://" + StandInServers.LIST_HOST;
		call("ToShell_SdkLogin", "");
		call("ToShell_ServerListResult", "{\"serversList\":[{\"id\":1,\"name\":\"s1\",\"voiceUrl\":\"" + list
				+ "/voice/upload\",\"voiceDownUrl\":\"" + list + "/voice/files/\",\"isOpenStat\":1}],"
				+ "\"rechargeChannelUrl\":\"" + list + "/pay/channels\"}");
		call("ToShell_PlayerInfo", "{\"playerId\":\"p7\",\"playerName\":\"n7\",\"lvl\":\"3\"}");
		// Login must have succeeded before the identity is asked for.
		settleUntil(() -> paramsOf(received, "ToGame_LoginSuccess") != null);
		call("ToShell_GetIdentity", "1");
		settleUntil(() -> paramsOf(received, "ToGame_IdentityResult") != null);
	}

	@After
	public void release() {
		// The flag is cleared before the listener is removed, so a writer blocked in hold returns,
		// and the next test plays without it.
		holdPlayback = false;
		ShadowAudioTrack.removeAudioDataListener(hold);
	}

	@Test
	public void aRecordingIsUploadedAndPlayedBackFromTheVoiceServer() throws Exception {
		JSONObject sent = record(400);
		String name = sent.getString("server");
		// The name starts with voice_1_, and the game gets the same name back as local.
		assertTrue(name, name.startsWith("voice_1_"));
		assertEquals(name, sent.getString("local"));
		// The length is in whole seconds, rounded up: a clip under a second is 1.
		assertEquals(1, sent.getLong("time"));
		StandInServers.Request upload = request("/voice/upload");
		assertEquals("1", upload.fields.get("serverid"));
		// The upload body starts with the Ogg page header; decoding it as Latin-1 maps each byte
		// to one char.
		assertEquals("OggS", new String(upload.body, 0, 4, StandardCharsets.ISO_8859_1));
		File kept = new File(UploadUtil.voicePath(), name);
		// The voice folder sits under external storage, then the package name, voice, the server
		// id and the player id.
		assertEquals(new File(Environment.getExternalStorageDirectory(), activity.getPackageName() + "/voice/1/p7/" + name), kept);
		// The kept file has the uploaded size, so it holds the bytes that were sent.
		assertEquals(upload.body.length, kept.length());

		// Another player's clip is not kept here: it is downloaded, then played.
		assertTrue(kept.delete());
		call("ToShell_RecorderPlay", "{\"server\":\"" + name + "\"}");
		// Start and end arrive in one settle, since no hold listener is registered.
		assertEquals("[ToGame_RecorderPlayStart@BR@, ToGame_RecorderPlayEnd@BR@]", settle().toString());
		assertEquals("GET", request("/voice/files/" + name).method);
		// The download writes the clip back to the same place, with the same size.
		assertEquals(upload.body.length, kept.length());
	}

	@Test
	public void nothingIsUploadedWithoutMicrophoneOrOnCancelAndResendUploadsAgain() throws Exception {
		// The folder contents taken before, to show later that the cancelled recording leaves no
		// file.
		List<String> before = Arrays.asList(new File(UploadUtil.voicePath()).list());
		shadowOf(activity.getApplication()).denyPermissions(Manifest.permission.RECORD_AUDIO);
		call("ToShell_RecorderStart", "");
		// Without permission the game still gets RecorderSendToServer with empty params, and no
		// recorder is kept.
		assertEquals("[ToGame_RecorderSendToServer@BR@]", settle().toString());
		assertEquals("请开启录音权限", ShadowToast.getTextOfLatestToast());
		assertEquals(null, IxbetroHelper.recorderInstance);

		shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
		call("ToShell_RecorderStart", "");
		// Lets the recorder run briefly, so cancel stops a recording that has really started.
		Thread.sleep(200);
		call("ToShell_RecorderCancel", "");
		assertEquals("[]", settle().toString());
		assertEquals(before, Arrays.asList(new File(UploadUtil.voicePath()).list()));
		assertEquals(null, request("/voice/upload"));

		// A failed upload hands the game its local file with no server name; a resend uploads it again.
		File clip = new File(UploadUtil.voicePath(), "clip.spx");
		Files.write(clip.toPath(), "OggS clip".getBytes(StandardCharsets.ISO_8859_1));
		servers.failPath("/voice/upload");
		call("ToShell_RecorderResend", clip.getPath());
		JSONObject failed = new JSONObject(paramsOf(settle(), "ToGame_RecorderSendToServer"));
		assertEquals(clip.getPath(), failed.getString("local"));
		assertEquals("", failed.getString("server"));
		servers.clear();
		call("ToShell_RecorderResend", clip.getPath());
		JSONObject sent = new JSONObject(paramsOf(settle(), "ToGame_RecorderSendToServer"));
		assertEquals(10, sent.getInt("time"));
		// A successful upload moves the clip to its server name: the new file exists and clip.spx
		// is gone.
		assertTrue(new File(UploadUtil.voicePath(), sent.getString("server")).exists());
		assertFalse(clip.exists());
	}

	@Test
	public void theProximitySensorMovesPlaybackToTheEarpieceAndBack() throws Exception {
		String name = record(300).getString("server");
		holdPlayback = true;
		ShadowAudioTrack.addAudioDataListener(hold);
		call("ToShell_RecorderPlay", "{\"server\":\"" + name + "\"}");
		// Only the start arrives, because hold keeps the writer blocked and the end never comes.
		assertEquals("[ToGame_RecorderPlayStart@BR@]", settle().toString());

		AudioManager audio = activity.getSystemService(AudioManager.class);
		// Distance 0 means near: playback moves to the voice-call stream and call mode, and the
		// game sees AudioInCall and a second RecorderPlayStart.
		near(0f);
		List<String> got = settle();
		assertTrue(got.toString(), got.contains("ToGame_AudioInCall@BR@") && got.contains("ToGame_RecorderPlayStart@BR@"));
		assertEquals(AudioManager.MODE_IN_CALL, audio.getMode());
		assertEquals(AudioManager.STREAM_VOICE_CALL, IxbetroHelper.speexPlayer.getStreamType());

		// Distance 5, the maximum range, means far: playback returns to the music stream and
		// normal mode.
		near(5f);
		got = settle();
		assertTrue(got.toString(), got.contains("ToGame_AudioNormal@BR@"));
		assertEquals(AudioManager.MODE_NORMAL, audio.getMode());
		assertEquals(AudioManager.STREAM_MUSIC, IxbetroHelper.speexPlayer.getStreamType());

		call("ToShell_RecorderPlayStop", "");
		assertEquals("[ToGame_RecorderPlayEnd@BR@]", settle().toString());
		// Stopping also clears the shared player.
		assertEquals(null, IxbetroHelper.speexPlayer);
	}

	@Test
	public void pauseStopsRecordingAndPlaybackAndResumeClearsNotifications() throws Exception {
		String name = record(300).getString("server");
		holdPlayback = true;
		ShadowAudioTrack.addAudioDataListener(hold);
		call("ToShell_RecorderStart", "");
		call("ToShell_RecorderPlay", "{\"server\":\"" + name + "\"}");
		assertEquals("[ToGame_RecorderPlayStart@BR@]", settle().toString());
		NotificationManager notifications = activity.getSystemService(NotificationManager.class);
		// The test posts a notification of its own to see whether resume clears it.
		notifications.notify(7, new Notification.Builder(activity).setSmallIcon(android.R.drawable.star_on).build());

		// Pausing ends the running recording, which reaches the game as a send, and ends the held
		// playback.
		controller.pause();
		List<String> got = settle();
		assertTrue(got.toString(), got.contains("ToGame_RecorderSendToServer@BR@"));
		assertTrue(got.toString(), got.contains("ToGame_RecorderPlayEnd@BR@"));
		assertEquals(null, IxbetroHelper.recorderInstance);
		assertEquals(null, IxbetroHelper.speexPlayer);
		// Pause leaves notifications alone; only resume clears them.
		assertEquals(1, shadowOf(notifications).size());

		controller.resume();
		assertEquals(0, shadowOf(notifications).size());
	}

	@Test
	public void aClipThatCannotBeFetchedOrDecodedIsReported() throws Exception {
		call("ToShell_RecorderPlay", "{\"server\":\"voice_1_404.spx\"}");
		assertEquals("[ToGame_DownloadRecorderFailed@BR@]", settle().toString());

		Files.write(new File(UploadUtil.voicePath(), "bad.spx").toPath(), "not speex".getBytes(StandardCharsets.ISO_8859_1));
		call("ToShell_RecorderPlay", "{\"server\":\"bad.spx\"}");
		// A local file that is not Speex plays with no download, then reports the end followed by
		// an error.
		assertEquals("[ToGame_RecorderPlayEnd@BR@, ToGame_RecorderPlayError@BR@]", settle().toString());
	}

	@Test
	public void namesOutsideTheVoiceFolderAreRefused() throws Exception {
		// Playing: a parent folder or a sibling whose name starts like this player's folder.
		for (String name : new String[] { "../../../evil.spx", "../p77/evil.spx" }) {
			call("ToShell_RecorderPlay", "{\"server\":\"" + name + "\"}");
			assertEquals(name, "[ToGame_DownloadRecorderFailed@BR@]", settle().toString());
			// The name is refused before any request goes out, so no logged request contains it.
			assertFalse(servers.requests().toString(), servers.requests().toString().contains("evil"));
		}
		// Uploading: a server answer that names such a file leaves the recording where it is.
		File clip = new File(UploadUtil.voicePath(), "mine.spx");
		Files.write(clip.toPath(), "OggS".getBytes(StandardCharsets.ISO_8859_1));
		// Creates the sibling folder, so the second name would resolve to a folder that exists.
		new File(UploadUtil.voicePath(), "../p77").mkdirs();
		// Takes UploadUtil's static upload listener, so the test can set the reply's filename
		// directly.
		IVoiceUploadListener answer = (IVoiceUploadListener) getStatic(UploadUtil.class, "listener");
		for (String name : new String[] { "../../evil.spx", "../p77/evil.spx" }) {
			answer.success("{\"ret\":\"success\",\"filename\":\"" + name + "\"}", clip.getPath(), 5L);
			assertTrue(name, clip.exists());
			assertFalse(name, new File(UploadUtil.voicePath(), name).exists());
			// The game is still handed the local path, and the recording stays where it was.
			assertEquals(clip.getPath(), new JSONObject(paramsOf(settle(), "ToGame_RecorderSendToServer")).getString("local"));
		}
	}

	/** Records for that long and returns what the game was sent once the upload is done. */
	private JSONObject record(long millis) throws Exception {
		call("ToShell_RecorderStart", "");
		// Real time passes while the tone source fills the recorder; settle then waits for the
		// upload and its reply.
		Thread.sleep(millis);
		call("ToShell_RecorderEnd", "");
		return new JSONObject(paramsOf(settle(), "ToGame_RecorderSendToServer"));
	}

	private StandInServers.Request request(String path) {
		// Returns the first logged request with exactly that path, or null when there is none.
		for (StandInServers.Request r : servers.requests()) {
			if (r.path.equals(path)) {
				return r;
			}
		}
		return null;
	}

	/** The proximity sensor reads that distance (its maximum range, 5, is "nothing near"). */
	private void near(float distance) {
		// One event with a single value, the distance, goes to every listener on the proximity
		// sensor.
		shadowOf(activity.getSystemService(SensorManager.class)).sendSensorEventToListeners(
				SensorEventBuilder.newBuilder().setSensor(proximity).setValues(new float[] { distance }).build(), proximity);
	}

	private static void sleep(long millis) {
		try {
			Thread.sleep(millis);
		} catch (InterruptedException e) {
			// Restores the interrupt flag instead of throwing, since hold and readInShortArray
			// cannot throw InterruptedException.
			Thread.currentThread().interrupt();
		}
	}
}

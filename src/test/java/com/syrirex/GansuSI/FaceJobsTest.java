/*
 * Drives four face jobs through the app's screens: self identification with retries, appeal of a
 * failed identification, booking a face model, and identification assisted by an operator. Each
 * test starts a BackendServer from stubs/server/seed.json on a free port and saves its address.
 * The helpers face and camera answer the activities the app starts for results by writing a JPEG
 * to the requested output Uri. Two images decide the outcomes: model, which the tests expect to
 * match, and other, a black JPEG, which they expect to fail as a face.
 */
package com.syrirex.GansuSI;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.syrirex.GansuSI.facesdk.FaceSDKHelper;
import com.syrirex.GansuSI.ui.AssistRecogActivity;
import com.syrirex.GansuSI.ui.AssistRecogPhotoActivity;
import com.syrirex.GansuSI.ui.FaceCreateActivity;
import com.syrirex.GansuSI.ui.MainActivity;
import com.syrirex.GansuSI.ui.RecogHistoryActivity;
import com.syrirex.GansuSI.ui.ResultActivity;
import com.syrirex.GansuSI.ui._BaseActivity;
import com.syrirex.GansuSI.uitls.MyUtils;
import com.syrirex.GansuSI.uitls.PrefUtils;
import com.syrirex.GansuSI.view.CameraTypeDialog;
import com.syrirex.GansuSI.view.InputDialog;
import com.syrirex.face.FaceCaptureActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;

import standin.BackendServer;

import static com.syrirex.GansuSI.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The face jobs through the app's screens, the face SDK stand-in and the back-end stand-in; the test
 * plays the camera app and the photo album. Real pixels are needed (the server compares them), so
 * graphics run natively.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FaceJobsTest {
    /**
     * ID card number of a seeded person who logs in without a password and already has a face
     * model.
     */
    private static final String ZHANG = "620102198001011234";
    /**
     * ID card number of a seeded person who has no face model yet; the booking test and the
     * operator test both use this person.
     */
    private static final String LI = "620102198505052345";
    /**
     * Authority under which the booking test registers a documents provider, so that a download
     * document Uri can be built on it.
     */
    private static final String DOWNLOADS = "com.android.providers.downloads.documents";
    private BackendServer server;
    /**
     * JPEG bytes decoded from the first seeded person's modelPic; given at the face prompt, they
     * produce a match.
     */
    private byte[] model;
    /**
     * A 48x64 all-black JPEG; the tests expect it to fail as a face but to fill a card photo slot.
     */
    private byte[] other;

    @Before
    public void setUp() throws Exception {
        TestSupport.resetStorage();
        String seed = new String(Files.readAllBytes(Paths.get("stubs/server/seed.json")), "UTF-8");
        // The same seed both feeds the server and supplies model, so the bytes sent at the prompt
        // are the stored model picture.
        model = Base64.getDecoder().decode(JsonParser.parseString(seed).getAsJsonObject()
                .getAsJsonArray("persons").get(0).getAsJsonObject().get("modelPic").getAsString());
        Bitmap black = Bitmap.createBitmap(48, 64, Bitmap.Config.ARGB_8888);
        black.eraseColor(Color.BLACK);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // It is compressed at quality 90 so that other is a decodable image, unlike the text bytes
        // used later for the collection failure.
        black.compress(Bitmap.CompressFormat.JPEG, 90, out);
        other = out.toByteArray();
        // Every media source gets an empty MediaInfo, so the app's sound players can prepare under
        // Robolectric.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
        // Port 0 lets the server pick a free port, which port() reads back for the saved address.
        server = BackendServer.start(0, seed);
        PrefUtils.setAddress(TestSupport.app(), "http", "127.0.0.1:" + server.port());
    }

    @After
    public void tearDown() {
        // Stopping the server here means the next setUp builds a new one from the seed file.
        server.stop();
    }

    @Test
    public void identificationThroughFaceCapture() throws Exception {
        List<Long> sounds = new ArrayList<>();
        // Records the asset offset of each sound the app plays; the offsets of succed.wav and
        // failed.wav, read just below, tell the two apart.
        DataSource.setFileDescriptorTransform((fd, offset) -> {
            sounds.add(offset);
            return "asset@" + offset;
        });
        long succeeded = TestSupport.app().getAssets().openFd("succed.wav").getStartOffset();
        long failed = TestSupport.app().getAssets().openFd("failed.wav").getStartOffset();
        Activity main = TestSupport.login(null, "张三", ZHANG, null);
        main.findViewById(R.id.ivRecognize).performClick();
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof InputDialog);
        Dialog input = ShadowDialog.getLatestDialog();
        // Confirming with an empty phone field only shows a toast, and the dialog stays open.
        input.findViewById(R.id.btnSure).performClick();
        assertEquals("请先输入手机号码", ShadowToast.getTextOfLatestToast());
        assertTrue(input.isShowing());
        ResultActivity r1 = phoneAndCamera(main, input);

        // With other at the prompt, the failure layout is shown, the success layout stays hidden,
        // and exactly one failed sound is recorded.
        face(other);
        waitUntil(() -> shown(r1, R.id.ll_result_failed));
        assertFalse(shown(r1, R.id.ll_result_succuss));
        assertEquals(Arrays.asList(failed), sounds);

        // Retry starts a new ResultActivity; text bytes are not an image, so collection itself
        // fails and shows its own message.
        r1.findViewById(R.id.btn_result_again).performClick();
        ResultActivity r2 = (ResultActivity) TestSupport.nextActivity(r1);
        face("not a picture".getBytes("UTF-8"));
        assertTrue(shown(r2, R.id.ll_collect_fail));
        assertEquals("采集失败", text(r2, R.id.tv_alive_failMsg));

        r2.findViewById(R.id.btn_result_again).performClick();
        ResultActivity r3 = (ResultActivity) TestSupport.nextActivity(r2);
        // A cancelled camera answers RESULT_CANCELED, and the result screen finishes.
        face(null);
        assertTrue(r3.isFinishing());

        // r3 has finished, so retry is tapped on r2 again, and its button still opens a new
        // ResultActivity.
        r2.findViewById(R.id.btn_result_again).performClick();
        ResultActivity r4 = (ResultActivity) TestSupport.nextActivity(r2);
        // With model the identification succeeds; across the four tries the sound list holds, in
        // order, two failed plays and then one succeeded play.
        face(model);
        waitUntil(() -> shown(r4, R.id.ll_result_succuss));
        assertEquals("恭喜您，认证成功", text(r4, R.id.okShow));
        assertFalse(shown(r4, R.id.ll_result_failed));
        assertEquals(Arrays.asList(failed, failed, succeeded), sounds);

        // The success button finishes the result screen and opens the home screen.
        r4.findViewById(R.id.btn_result_succed).performClick();
        assertTrue(r4.isFinishing());
        Activity home = TestSupport.nextActivity(r4);
        assertEquals(MainActivity.class, home.getClass());
        waitUntil(() -> shown(home, R.id.ll_notice));
        // The home screen's times must match the identifyTime of the newest record the server now
        // holds for this person, shown once with the time of day and once without it.
        JsonArray recs = server.personByIdCard(ZHANG).getAsJsonArray("records");
        long time = recs.get(recs.size() - 1).getAsJsonObject().get("identifyTime").getAsLong();
        assertEquals("上次认证时间：" + MyUtils.longToStrng(time, true), text(home, R.id.tvTime));
        assertEquals("您已于" + MyUtils.longToStrng(time, false) + "认证成功", text(home, R.id.tv_notice));
    }

    @Test
    public void appealOfFailedIdentification() throws Exception {
        Activity main = TestSupport.login(null, "张三", ZHANG, null);
        main.findViewById(R.id.ivRecognize).performClick();
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof InputDialog);
        ResultActivity result = phoneAndCamera(main, ShadowDialog.getLatestDialog());
        face(other);
        waitUntil(() -> shown(result, R.id.ll_result_failed));

        // Tapping the result image offers an appeal; confirming sends it, and a second notice
        // reports success.
        result.findViewById(R.id.iv_result).performClick();
        assertEquals(result.getString(R.string.pop_appeal_notice), notice(result));
        sure(result);
        waitUntil(() -> result.getString(R.string.pop_appeal__success_notice).equals(notice(result)));
        JsonArray recs = server.personByIdCard(ZHANG).getAsJsonArray("records");
        // After the appeal the newest record's identifyResult is expected to be 2, and the history
        // shows that row as an appeal state.
        assertEquals(2, recs.get(recs.size() - 1).getAsJsonObject().get("identifyResult").getAsInt());

        // Confirming the success notice finishes the result screen and returns home, where the
        // history is then opened.
        sure(result);
        assertTrue(result.isFinishing());
        Activity home = TestSupport.nextActivity(result);
        home.findViewById(R.id.ivHistory).performClick();
        RecogHistoryActivity history = (RecogHistoryActivity) TestSupport.nextActivity(home);
        ListView list = (ListView) history.findViewById(R.id.lvHistoryList);
        // The adapter is set once the history has loaded; row 0 is the record that was just
        // appealed.
        waitUntil(() -> list.getAdapter() != null);
        View first = list.getAdapter().getView(0, null, list);
        assertEquals("申诉状态", ((TextView) first.findViewById(R.id.tvExplainState)).getText().toString());
    }

    @Test
    public void bookingAFaceModel() throws Exception {
        Activity main = TestSupport.login(null, "李四", LI, null);
        main.findViewById(R.id.ivRecognize).performClick();
        // Without a model, the recognize button shows a booking question instead of the phone
        // dialog.
        waitUntil(() -> !notice((_BaseActivity) main).isEmpty());
        assertEquals("您还没有人脸模板，是否立即进行预约建模？", notice((_BaseActivity) main));
        sure((_BaseActivity) main);
        FaceCreateActivity create = (FaceCreateActivity) TestSupport.nextActivity(main);

        // Submitting checks the slots in this order: front card, back card, face photo; each empty
        // slot gives its own toast.
        create.findViewById(R.id.btnCreateSure).performClick();
        assertEquals("请上传证件正面照片", ShadowToast.getTextOfLatestToast());
        create.findViewById(R.id.rlCardphotoFront).performClick();
        // The camera button of the photo source dialog starts the capture that camera() answers
        // with other.
        ShadowDialog.getLatestDialog().findViewById(R.id.btnCamera).performClick();
        camera(create, other);
        waitUntil(() -> shown(create, R.id.ivCardphotoFront));
        create.findViewById(R.id.btnCreateSure).performClick();
        assertEquals("请上传证件反面照片", ShadowToast.getTextOfLatestToast());

        File picked = new File(create.getExternalCacheDir(), "card_back.jpg");
        Files.write(picked.toPath(), other);
        // Picks with no readable path leave the slot empty: a download named by its path, and an entry
        // without a data column. Then a file.
        ComponentName docs = new ComponentName("com.android.providers.downloads", "DownloadStorageProvider");
        // Registers a provider under that authority with the documents interface, so that
        // DocumentsContract treats the download Uri as a document.
        shadowOf(create.getPackageManager()).addProviderIfNotPresent(docs).authority = DOWNLOADS;
        shadowOf(create.getPackageManager()).addIntentFilterForProvider(docs, new IntentFilter(DocumentsContract.PROVIDER_INTERFACE));
        // Three Uris for the same file: a download document whose id is raw: plus the path, a
        // FileProvider content Uri, and a file Uri; only the third is expected to fill the slot.
        Uri[] picks = {DocumentsContract.buildDocumentUri(DOWNLOADS, "raw:" + picked),
                FileProvider.getUriForFile(create, "com.syrirex.GansuSI.fileProvider", picked), Uri.fromFile(picked)};
        for (int i = 0; i < picks.length; i++) {
            create.findViewById(R.id.rlCardphotoBack).performClick();
            ShadowDialog.getLatestDialog().findViewById(R.id.btnAlbum).performClick();
            ShadowActivity.IntentForResult pick = shadowOf(create).getNextStartedActivityForResult();
            // The album request also sits in the plain started-activities queue; taking it off
            // keeps later getNextStartedActivity calls aligned.
            shadowOf(create).getNextStartedActivity();
            assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
            shadowOf(create).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(picks[i]));
            Dialog loading = ShadowDialog.getLatestDialog();
            // The pick is handled behind a loading dialog, so the slot is checked only after that
            // dialog closes.
            waitUntil(() -> !loading.isShowing());
            // i == 2 is the file Uri, the only pick expected to show the back photo.
            assertEquals(i == 2, shown(create, R.id.ivCardphotoBack));
        }
        create.findViewById(R.id.btnCreateSure).performClick();
        assertEquals("请上传人脸头像照片", ShadowToast.getTextOfLatestToast());

        create.findViewById(R.id.rlFacephoto).performClick();
        // tv_own opens the face capture that face() answers with model.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_own).performClick();
        face(model);
        waitUntil(() -> shown(create, R.id.ivFacephoto));
        create.findViewById(R.id.btnCreateSure).performClick();
        waitUntil(() -> !notice(create).isEmpty());
        assertEquals("预约建模申请已提交，请耐心等待审核", notice(create));
        // The server is expected to store the booking as a pending face model.
        assertEquals("pending", server.personByIdCard(LI).get("faceModel").getAsString());
        sure(create);
        _BaseActivity home = (_BaseActivity) TestSupport.nextActivity(create);

        home.findViewById(R.id.ivRecognize).performClick();
        waitUntil(() -> !notice(home).isEmpty());
        // While the model is pending, recognizing shows the checking notice.
        assertEquals(home.getString(R.string.create_checking_notice), notice(home));
        sure(home);

        JsonObject li = server.personByIdCard(LI);
        // Edits the object that personByIdCard returns; the next request is expected to see the
        // rejection and its reason.
        li.addProperty("faceModel", "rejected");
        li.addProperty("rejectReason", "照片模糊");
        home.findViewById(R.id.ivRecognize).performClick();
        waitUntil(() -> !notice(home).isEmpty());
        assertEquals("人脸建模审核驳回：\n照片模糊\n请重新进行人脸预约建模", notice(home));
        sure(home);
        // Confirming the rejection opens the booking screen again.
        assertEquals(FaceCreateActivity.class, TestSupport.nextActivity(home).getClass());
    }

    @Test
    public void assistedIdentificationByOperator() throws Exception {
        // An operator logs in with a password, and the home screen then offers the assist button.
        Activity main = TestSupport.login(null, "周强", "620102198202026789", "123456");
        main.findViewById(R.id.ivAssistRecog).performClick();
        AssistRecogActivity query = (AssistRecogActivity) TestSupport.nextActivity(main);
        // With an empty ID field the query button only shows a toast.
        query.findViewById(R.id.btn_query_insured).performClick();
        assertEquals("请输入身份证号码", ShadowToast.getTextOfLatestToast());
        // An unknown number shows a message in tv_msg and does not enable assist.
        query(query, "620102190001010000");
        waitUntil(() -> shown(query, R.id.tv_msg));
        assertEquals("用户不存在", text(query, R.id.tv_msg));

        query(query, LI);
        // A known person enables assist; the message joins the name and ID with two spaces, and
        // the info panel stays hidden because the person has no record yet.
        waitUntil(() -> query.findViewById(R.id.btn_to_assist).isEnabled());
        assertEquals("李四  " + LI, text(query, R.id.tv_msg));
        assertFalse(shown(query, R.id.rv_info));
        query.findViewById(R.id.btn_to_assist).performClick();
        AssistRecogPhotoActivity photo = (AssistRecogPhotoActivity) TestSupport.nextActivity(query);
        photo.findViewById(R.id.btn_take_photo).performClick();
        // camera() answers the photo screen's own capture request with model.
        camera(photo, model);
        // takePhoto shows an empty bitmap over the add_image background; the processed photo clears that background.
        waitUntil(() -> photo.findViewById(R.id.iv_photo).getBackground() == null);
        photo.findViewById(R.id.btn_assist_recog).performClick();
        waitUntil(() -> !notice(photo).isEmpty());
        assertEquals("参保人：李四\n身份证号：" + LI + "\n已认证成功！", notice(photo));
        // The query screen has already finished when the success notice shows; confirming the
        // notice then finishes the photo screen.
        assertTrue(query.isFinishing());
        sure(photo);
        assertTrue(photo.isFinishing());

        // A second query for the same person shows the record just made: the system, the operator,
        // the time of record 0, and a disabled assist button.
        main.findViewById(R.id.ivAssistRecog).performClick();
        AssistRecogActivity again = (AssistRecogActivity) TestSupport.nextActivity(main);
        query(again, LI);
        waitUntil(() -> shown(again, R.id.rv_info));
        assertEquals("李四", text(again, R.id.tvInsuredInfoName));
        assertEquals(LI, text(again, R.id.tvInsuredInfoPid));
        assertEquals("企业职工基本养老保险", text(again, R.id.tvInsuredInfoSys));
        assertEquals("周强", text(again, R.id.tvInsuredInfoOperator));
        JsonArray recs = server.personByIdCard(LI).getAsJsonArray("records");
        long time = recs.get(0).getAsJsonObject().get("identifyTime").getAsLong();
        assertEquals(MyUtils.longToStrng(time, true), text(again, R.id.tvInsuredInfoTime));
        assertFalse(again.findViewById(R.id.btn_to_assist).isEnabled());
    }

    /** Types a phone number into the open phone dialog, picks the front camera: the result screen. */
    private static ResultActivity phoneAndCamera(Activity main, Dialog input) throws Exception {
        ((EditText) input.findViewById(R.id.etPhone)).setText("13800000001");
        // The number typed above passes the dialog's check, and the camera type dialog takes its
        // place.
        input.findViewById(R.id.btnSure).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof CameraTypeDialog);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_own).performClick();
        return (ResultActivity) TestSupport.nextActivity(main);
    }

    /** The face SDK stand-in that the screen opened: the camera app answers it with jpeg (null: cancel). */
    private static void face(byte[] jpeg) throws Exception {
        // Takes the next started intent, which must be the one for the capture activity.
        Intent open = shadowOf(TestSupport.app()).getNextStartedActivity();
        assertEquals(FaceCaptureActivity.class.getName(), open.getComponent().getClassName());
        // The screen is expected to register its helper interface before it opens the capture.
        assertTrue(FaceSDKHelper.getInstance().getSDKHelperInterface() != null);
        // Builds the capture activity with the app's own intent and answers its camera request
        // with jpeg.
        camera(Robolectric.buildActivity(FaceCaptureActivity.class, open).setup().get(), jpeg);
    }

    /** Plays the camera app for the photo that {@code a} asked for: writes jpeg to EXTRA_OUTPUT. */
    private static void camera(Activity a, byte[] jpeg) throws Exception {
        // A start for result also lands in the plain started queue; the equality check confirms
        // the pair and removes the duplicate.
        ShadowActivity.IntentForResult req = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(req.intent, shadowOf(a).getNextStartedActivity());
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, req.intent.getAction());
        if (jpeg != null) {
            // The photo is written through the content resolver to the Uri the app asked for; the
            // result Intent is null, so the app must read the photo from that Uri.
            Uri uri = req.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
            try (OutputStream out = a.getContentResolver().openOutputStream(uri)) {
                out.write(jpeg);
            }
        }
        shadowOf(a).receiveResult(req.intent, jpeg == null ? Activity.RESULT_CANCELED : Activity.RESULT_OK, null);
        // Runs the work that the result posted to the main looper before the caller looks at
        // views.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void query(AssistRecogActivity a, String idCard) {
        EditText pid = (EditText) a.findViewById(R.id.et_insured_pid);
        // After this, getCurrentFocus() returns the field, as it would after typing into it.
        shadowOf(a).setCurrentFocus(pid);
        pid.setText(idCard);
        a.findViewById(R.id.btn_query_insured).performClick();
    }

    /** Taps the sure button of the notice that the screen shows. */
    private static void sure(_BaseActivity a) {
        a.noticeDialog.findViewById(R.id.btnSure).performClick();
        // Idling runs the work the click posted, such as finishing or starting screens, before the
        // test looks.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String notice(_BaseActivity a) {
        Dialog d = a.noticeDialog;
        // Gives an empty string when there is no notice or it is hidden, so that callers can poll
        // until the text is non-empty.
        return d == null || !d.isShowing() ? "" : ((TextView) d.findViewById(R.id.tvNotice)).getText().toString();
    }

    private static boolean shown(Activity a, int id) {
        // Only VISIBLE counts; GONE and INVISIBLE both give false.
        return a.findViewById(id).getVisibility() == View.VISIBLE;
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }
}

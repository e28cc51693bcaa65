/*
 * Checks the device facts DeviceInfo reports, setting each one up through Robolectric's shadows of
 * settings, build, telephony, time zone and storage. Every test starts from a fresh AppActivity,
 * and its onCreate hands the activity to DeviceInfo, so the static getters read that activity. The
 * device id is traced from the Android id into the preferences file and back. The advertising id
 * is traced through the Engine record of native calls.
 */
package org.brisarex.deviceinfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.pm.ActivityInfo;
import android.os.Environment;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;

import java.util.List;
import java.util.Locale;
import java.util.UUID;

import org.cocos2dx.lua.AppActivity;
import org.cocos2dx.lua.Engine;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DeviceInfoTest {

    private AppActivity activity;

    @Before
    public void launch() {
        // Engine.calls and DeviceInfo.uuid are static, so without these resets a previous test's
        // reports or kept device id would leak into this one.
        Engine.calls.clear();
        DeviceInfo.uuid = null;
        activity = Robolectric.buildActivity(AppActivity.class).setup().get();
    }

    private void setAndroidId(String androidId) {
        Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, androidId);
    }

    /**
     * Mode 0 is MODE_PRIVATE. A null result means no id has been stored yet.
     */
    private String storedDeviceId() {
        return activity.getSharedPreferences(DeviceInfo.PREFS_FILE, 0).getString(DeviceInfo.PREFS_DEVICE_ID, null);
    }

    @Test
    public void reportsTheDeviceFacts() {
        // France gives both the country FR and the language fr.
        Locale.setDefault(Locale.FRANCE);
        ShadowBuild.setModel("Pixel 9");
        ShadowBuild.setVersionRelease("15");
        setAndroidId("a1b2c3");
        // Tokyo is nine hours ahead with no daylight saving, so the offset reads UTC+9.
        android.icu.util.TimeZone.setDefault(android.icu.util.TimeZone.getTimeZone("Asia/Tokyo"));
        TelephonyManager telephony = activity.getSystemService(TelephonyManager.class);
        shadowOf(telephony).setSimOperator("44010");
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);

        assertEquals("com.bggame.bigwingame", DeviceInfo.getPackageName());
        assertEquals("com.bggame.bigwingame", DeviceInfo.getRealPackageName());
        assertEquals("1", DeviceInfo.getVersionCode());
        assertEquals("FR", DeviceInfo.getDeviceCountry());
        assertEquals("fr", DeviceInfo.getDeviceLanguage());
        assertEquals("Pixel 9", DeviceInfo.getDeviceModel());
        assertEquals("15", DeviceInfo.getOSVersion());
        assertEquals("a1b2c3", DeviceInfo.getAndroidID());
        assertEquals("UTC+9", DeviceInfo.getTimeOffset());
        assertEquals("44010", DeviceInfo.getOperators());
        assertTrue(DeviceInfo.externalMemoryAvailable());

        // An empty operator and removed storage exercise the other branch of each getter.
        shadowOf(telephony).setSimOperator("");
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        assertEquals("", DeviceInfo.getOperators());
        assertFalse(DeviceInfo.externalMemoryAvailable());
    }

    @Test
    public void deviceIdIsTheNameUuidOfTheAndroidIdAndIsKept() throws Exception {
        setAndroidId("a1b2c3");
        // The expected id is the name-based UUID of the Android id's UTF-8 bytes.
        String expected = UUID.nameUUIDFromBytes("a1b2c3".getBytes("utf8")).toString();

        assertEquals(expected, DeviceInfo.getDeviceID());
        assertEquals(expected, storedDeviceId());
        // Dropping the kept id and changing the Android id still yields the first id, so the value
        // is read back from the preferences file rather than derived again.
        DeviceInfo.uuid = null;
        setAndroidId("d4e5f6");
        assertEquals(expected, DeviceInfo.getDeviceID());
    }

    @Test
    public void emulatorWithoutTelephonyIdGetsARandomUuidThatIsKept() {
        // With this Android id, the phone-state permission and no telephony device id, DeviceInfo
        // falls back to a random version 4 UUID and stores it.
        setAndroidId("9774d56d682e549c");
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        shadowOf(activity.getSystemService(TelephonyManager.class)).setDeviceId(null);

        String id = DeviceInfo.getDeviceID();
        assertEquals(4, UUID.fromString(id).version());
        assertEquals(id, storedDeviceId());
    }

    @Test
    public void screenOrientationTurnsWithTheSensorOnOneAxis() {
        DeviceInfo.setScreenPortrait(true);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT, activity.getRequestedOrientation());
        DeviceInfo.setScreenPortrait(false);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE, activity.getRequestedOrientation());
    }

    @Test
    public void advertisingIdReachesTheEngineOnlyWithPlayServices() throws Exception {
        DeviceInfo.getGAID();
        String gaid = AdvertisingIdClient.getAdvertisingIdInfo(activity).getId();
        // The report is expected to be already recorded, with no off-thread mark, as soon as
        // getGAID returns, and it carries the id the stub keeps.
        assertEquals(List.of(List.of("gaidCallBack", gaid)), Engine.calls);

        Engine.calls.clear();
        AdvertisingIdClient.playServicesAvailable = false;
        DeviceInfo.getGAID();
        // The flag is restored before the assertion, so a failure cannot leave the static stub
        // without Play services for later tests.
        AdvertisingIdClient.playServicesAvailable = true;
        assertEquals(List.of(), Engine.calls);
    }
}

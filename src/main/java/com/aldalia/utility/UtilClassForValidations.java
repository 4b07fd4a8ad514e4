package com.aldalia.utility;

import android.app.ActivityManager;
import android.content.Context;

import com.aldalia.services.eOwnerServiceLoader;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.List;

/**
 * Stream and service helpers used by the web calls and the sync button.
 */
public class UtilClassForValidations {

    /**
     * Reads the whole stream as UTF-8 text and closes it. A null stream (the request failed) or a
     * read error gives "", so the caller's new JSONObject(...) throws into its catch.
     */
    public static String convertStringFromInputStream(InputStream inputStream) {
        if (inputStream == null) {
            return "";
        }
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = inputStream.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return new String(out.toByteArray(), "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        } finally {
            try {
                inputStream.close();
            } catch (Exception ignored) {
            }
        }
    }

    /** True while eOwnerServiceLoader (the login download that resumes in the background) runs. */
    @SuppressWarnings("deprecation")
    public static boolean isMyServiceRunning(Context context) {
        try {
            ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            if (manager == null) {
                return false;
            }
            List<ActivityManager.RunningServiceInfo> services = manager.getRunningServices(Integer.MAX_VALUE);
            if (services == null) {
                return false;
            }
            String name = eOwnerServiceLoader.class.getName();
            for (ActivityManager.RunningServiceInfo info : services) {
                if (info.service != null && name.equals(info.service.getClassName())) {
                    return true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }
}

package qa.isc.idealHumanResources.helpers;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.google.gson.Gson;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import qa.isc.idealHumanResources.models.EmployeeModel;
import qa.isc.idealHumanResources.models.UserCookieModel;
import qa.isc.idealHumanResources.models.UserModel;

public class Helper {

    /**
     * Name of the exception log in the app's private files folder.
     */
    private static final String LOG_FILE_NAME = "exceptions.log";

    /**
     * True when the device has an active network that is connected.
     */
    public static boolean isConnected(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager == null) {
            return false;
        }
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }

    /**
     * Builds the API cookie from Global.currentUserModel and stores its JSON in
     * Global.userCookieModel before returning. With no signed-in user the cookie is cleared.
     */
    public static void storeUserCookie(Context context) {
        UserModel user = Global.currentUserModel;
        if (user == null) {
            Global.userCookieModel = null;
            return;
        }
        UserCookieModel cookie = new UserCookieModel();
        cookie.setUserId(user.getId());
        cookie.setUserKey(user.getKey());
        cookie.setEmail(user.getEmail());
        cookie.setRoleId(user.getRoleId());
        cookie.setRoleName(user.getRoleName());
        cookie.setCompanyId(user.getCompanyId());
        cookie.setTimeZoneInfoId(user.getTimeZoneInfoId());
        cookie.setToken(user.getToken());
        cookie.setDatabaseName(user.getDatabaseName());
        cookie.setEmployeeId(user.getEmployeeId());
        cookie.setLicenseExpiredDate(user.getLicenseExpiredDate());
        cookie.setVersionType(user.getVersionType());
        // The two device fields: the app's language (e.g. "en-US") and the device's address.
        cookie.setCulture(context.getResources().getConfiguration().locale.toLanguageTag());
        cookie.setIpAddress(getIpAddress());

        Global.userCookieModel = new Gson().toJson(cookie);
    }

    /**
     * First IPv4 address of the device that is not a loopback address, or null.
     */
    private static String getIpAddress() {
        try {
            for (NetworkInterface networkInterface : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(networkInterface.getInetAddresses())) {
                    if (!address.isLoopbackAddress() && address.getAddress().length == 4) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Appends the time and stack trace of the throwable to the log file in the app's files folder,
     * while Global.IsLoggingEnabled is true. It never throws: a failed write is dropped.
     */
    public static void logExceptionToFile(Context context, Throwable throwable) {
        if (!Global.IsLoggingEnabled) {
            return;
        }
        try {
            File logFile = new File(context.getFilesDir(), LOG_FILE_NAME);
            PrintWriter writer = new PrintWriter(new FileWriter(logFile, true));
            try {
                writer.println(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date()));
                throwable.printStackTrace(writer);
                writer.println();
            } finally {
                writer.close();
            }
        } catch (Throwable ignored) {
            // Logging must never add a failure of its own.
        }
    }

    /**
     * The ids of the given employees, in list order.
     */
    public static int[] getAttendanceIds(List<EmployeeModel> employees) {
        int[] ids = new int[employees.size()];
        for (int i = 0; i < employees.size(); i++) {
            ids[i] = employees.get(i).getId();
        }
        return ids;
    }
}

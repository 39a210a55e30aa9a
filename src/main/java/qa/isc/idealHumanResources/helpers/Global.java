package qa.isc.idealHumanResources.helpers;

import qa.isc.idealHumanResources.models.CalendarFilterModel;
import qa.isc.idealHumanResources.models.UserModel;

/**
 * App-wide state shared by all screens. It lives only in memory, so it is empty again after the
 * process restarts.
 */
public class Global {
    /**
     * Base address of the HR server, without a trailing "/". BaseApplication.onCreate sets it from
     * R.string.server_address.
     */
    public static String serverAddress;
    /**
     * The signed-in user, set by LoginActivity; null when nobody is signed in.
     */
    public static UserModel currentUserModel;
    /**
     * JSON of the UserCookieModel built by Helper.storeUserCookie, sent as the "APICookie" header;
     * null when nobody is signed in.
     */
    public static String userCookieModel;
    /**
     * The calendar filter chosen in FilterActivity; null means no filter.
     */
    public static CalendarFilterModel calendarFilterModel;
    /**
     * Months before and after today that the calendar strip and its date picker cover.
     */
    public static int CalendarRange = 3;
    /**
     * When true, Helper.logExceptionToFile writes exceptions to the log file.
     */
    public static boolean IsLoggingEnabled;
}

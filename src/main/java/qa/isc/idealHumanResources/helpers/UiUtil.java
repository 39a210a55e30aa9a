package qa.isc.idealHumanResources.helpers;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Adapter;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.wang.avi.AVLoadingIndicatorView;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import qa.isc.idealHumanResources.R;

/**
 * View and text helpers. The date helpers never throw: text they cannot read is returned as it
 * came in (or as "" for null).
 */
public class UiUtil {

    /**
     * Date-time form the app sends to the server.
     */
    private static final String SERVER_OUT_FORMAT = "yyyy-MM-dd HH:mm:ss";
    /**
     * Forms the date fields may hold: the pickers' text, the pickers' date alone, and
     * formatDate(…, true) output. Tried in this order; each must match the whole text.
     */
    private static final String[] PICKER_FORMATS = {"d/M/yyyy HH:mm:ss", "d/M/yyyy HH:mm", "d/M/yyyy"};

    /**
     * true shows the indicator and hides the form; false does the reverse.
     */
    public static void showLoading(AVLoadingIndicatorView indicator, View form, boolean loading) {
        indicator.setVisibility(loading ? View.VISIBLE : View.GONE);
        form.setVisibility(loading ? View.GONE : View.VISIBLE);
    }

    /**
     * Shows a short toast. Off the main thread the toast is posted to the main looper.
     */
    public static void showToast(final Context context, String message) {
        final String text = message == null ? "" : message;
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
        } else {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    public static void hideSoftKeyboard(View view) {
        InputMethodManager inputMethodManager = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputMethodManager != null) {
            inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * A server date-time ("yyyy-MM-dd'T'HH:mm:ss", also with a space, fraction or zone suffix, or
     * the date alone) as "dd/MM/yyyy", or "dd/MM/yyyy HH:mm" with withTime. Null gives "".
     */
    public static String formatDate(String serverDate, boolean withTime) {
        if (serverDate == null) {
            return "";
        }
        Date date = parseServerDate(serverDate);
        if (date == null) {
            return serverDate;
        }
        return new SimpleDateFormat(withTime ? "dd/MM/yyyy HH:mm" : "dd/MM/yyyy", Locale.US).format(date);
    }

    /**
     * Sets the value, or R.string.not_available when the value is null or empty.
     */
    public static void setValueIfNotEmpty(Context context, TextView textView, String value) {
        if (TextUtils.isEmpty(value)) {
            Context c = context != null ? context : textView.getContext();
            textView.setText(c.getString(R.string.not_available));
        } else {
            textView.setText(value);
        }
    }

    /**
     * Loads the photo at url into the view; the default image shows while loading, on error and
     * when there is no url.
     */
    public static void LoadPhoto(String url, NetworkImageView view, ImageLoader imageLoader, int defaultImageResId) {
        view.setDefaultImageResId(defaultImageResId);
        view.setErrorImageResId(defaultImageResId);
        if (TextUtils.isEmpty(url)) {
            view.setImageUrl(null, imageLoader);
            view.setImageResource(defaultImageResId);
        } else {
            view.setImageUrl(url, imageLoader);
        }
    }

    /**
     * Drops the word "Leave" from a calendar type name: "Annual Leave" gives "Annual". Null gives
     * "".
     */
    public static String removeLeaveWord(String calendarTypeName) {
        if (calendarTypeName == null) {
            return "";
        }
        return calendarTypeName.replaceAll("(?i)\\bleave\\b", "").replaceAll("\\s+", " ").trim();
    }

    /**
     * Joins the items with the separator. Null gives "".
     */
    public static String formatStringList(List<String> items, String separator) {
        if (items == null) {
            return "";
        }
        return TextUtils.join(separator, items);
    }

    /**
     * The file name (last path segment) of each attachment url, one per url in the same order.
     * Null gives an empty list.
     */
    public static List<String> formatAttachmentList(List<String> attachments) {
        List<String> names = new ArrayList<>();
        if (attachments == null) {
            return names;
        }
        for (String attachment : attachments) {
            if (attachment == null) {
                names.add("");
                continue;
            }
            String name = attachment;
            int query = name.indexOf('?');
            if (query >= 0) {
                name = name.substring(0, query);
            }
            int slash = Math.max(name.lastIndexOf('/'), name.lastIndexOf('\\'));
            if (slash >= 0 && slash < name.length() - 1) {
                name = name.substring(slash + 1);
            }
            names.add(name);
        }
        return names;
    }

    /**
     * A date field's text ("d/M/yyyy HH:mm:ss", "d/M/yyyy HH:mm" or "d/M/yyyy") as the server
     * form "yyyy-MM-dd HH:mm:ss". Text in no such form is returned unchanged.
     */
    public static String getDateFromPicker(String pickerDate) {
        if (pickerDate == null) {
            return null;
        }
        String text = pickerDate.trim();
        for (String format : PICKER_FORMATS) {
            Date date = parseWhole(text, format);
            if (date != null) {
                return new SimpleDateFormat(SERVER_OUT_FORMAT, Locale.US).format(date);
            }
        }
        return pickerDate;
    }

    /**
     * A time field's "HH:mm" as today's date with that time, "yyyy-MM-dd HH:mm:ss". Text in no
     * such form is returned unchanged.
     */
    public static String getTimeFromPicker(String pickerTime) {
        if (pickerTime == null) {
            return null;
        }
        String text = pickerTime.trim();
        Date time = parseWhole(text, "H:mm");
        if (time == null) {
            time = parseWhole(text, "H:mm:ss");
        }
        if (time == null) {
            return pickerTime;
        }
        String today = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
        return today + " " + new SimpleDateFormat("HH:mm:ss", Locale.US).format(time);
    }

    /**
     * The time of a server date-time as "HH:mm", the form the time pickers write. Null or
     * unreadable text gives "".
     */
    public static String splitDateAndFormat(String serverDateTime) {
        if (serverDateTime == null) {
            return "";
        }
        Date date = parseServerDate(serverDateTime);
        if (date == null) {
            return "";
        }
        return new SimpleDateFormat("HH:mm", Locale.US).format(date);
    }

    /**
     * Selects the first item whose text equals value; with no match the selection stays.
     */
    public static void setSpinnerSelection(Spinner spinner, String value) {
        Adapter adapter = spinner.getAdapter();
        if (adapter == null || value == null) {
            return;
        }
        for (int i = 0; i < adapter.getCount(); i++) {
            if (value.equals(String.valueOf(adapter.getItem(i)))) {
                spinner.setSelection(i);
                return;
            }
        }
    }

    /**
     * Reads "yyyy-MM-dd" followed by an optional "T" or " " and "HH:mm[:ss]"; anything after
     * the seconds (fraction, zone) is ignored, as the server sends local times. Null if unreadable.
     */
    private static Date parseServerDate(String serverDate) {
        String text = serverDate.trim();
        if (text.length() >= 19 && (text.charAt(10) == 'T' || text.charAt(10) == ' ')) {
            Date date = parseWhole(text.substring(0, 10) + " " + text.substring(11, 19), "yyyy-MM-dd HH:mm:ss");
            if (date != null) {
                return date;
            }
        }
        if (text.length() >= 16 && (text.charAt(10) == 'T' || text.charAt(10) == ' ')) {
            Date date = parseWhole(text.substring(0, 10) + " " + text.substring(11, 16), "yyyy-MM-dd HH:mm");
            if (date != null) {
                return date;
            }
        }
        if (text.length() >= 10) {
            return parseWhole(text.substring(0, 10), "yyyy-MM-dd");
        }
        return null;
    }

    /**
     * Parses text with the pattern (Locale.US, strict), only if the pattern uses all of it.
     */
    private static Date parseWhole(String text, String pattern) {
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.US);
        format.setLenient(false);
        ParsePosition position = new ParsePosition(0);
        Date date = format.parse(text, position);
        if (date == null || position.getIndex() != text.length()) {
            return null;
        }
        return date;
    }
}

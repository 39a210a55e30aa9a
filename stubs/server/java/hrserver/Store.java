/*
 * Stand-in for the HR app's server: the data it keeps in memory (seeded from /seed.json on the
 * class path, with dates counted from the day it starts) and the work each endpoint does on it.
 * HrServer does the HTTP part and calls one method here per route; every method runs under the
 * store's lock. Shapes follow the app's models (the "Object" / "TotalPages" + "List" envelopes).
 */
package hrserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.stream.Collectors;

/**
 * Keeps all server data in maps keyed by integer id, loaded once in the constructor from
 * /seed.json, where seed day offsets become dates counted from the day the store is built. A Form
 * is one request and each Row is one employee's part of it; approval state and the deleted flag
 * sit on Rows, and messages to users are Notes. New ids are the largest existing key plus one. The
 * endpoint methods are synchronized on the store: they check the caller and the body, change the
 * maps, and answer through envelope or page, with calendarJson as the one calendar view shared by
 * the list, detail, create and update routes. The line manager decides first, then, for types
 * other than meetings, an HR user, and an HR acceptance of a deductible type subtracts the form's
 * inclusive day count from the employee's balance.
 */
final class Store {

    /** An answer with an error status and an ErrorModel body ({"Message": ...}). */
    static final class ApiError extends RuntimeException {
        final int status;

        ApiError(int status, String message) {
            super(message);
            this.status = status;
        }
    }

    static final class User {
        int id, employeeId, roleId;
        String key, email, password, firstName, lastName, phone, roleName;
        boolean hr;
        Set<Integer> permissions = new LinkedHashSet<>();
        final Set<String> deviceTokens = new LinkedHashSet<>();
    }

    static final class Employee {
        int id, managerId, shiftId;
        float balance;
        JsonObject info;

        String fullName() {
            return str(info, "FirstName") + " " + str(info, "LastName");
        }
    }

    /** One request (meeting, leave, personal leave or break); its Rows are the employees in it. */
    static final class Form implements Cloneable {
        int id, typeId, creatorEmployeeId, handOverFormId, customerId, projectId, drivingTime;
        String title, agenda, conclusion, address, details;
        /** Meeting attachments: file name -> its text. */
        Map<String, String> attachments = new LinkedHashMap<>();
        LocalDateTime start, end, created;
        boolean exitPermit, indoors, deleted;
        float latitude, longitude;

        Form copy() {
            try {
                return (Form) clone();
            } catch (CloneNotSupportedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** A calendar: one employee's part in a Form. Its Id is the one the app lists and opens. */
    static final class Row {
        int id, formId, employeeId;
        String key = UUID.randomUUID().toString();
        Boolean managerApproved, hrApproved;
        boolean deducted, deleted;
    }

    static final class Task {
        int id, handOverFormId, projectId, delegateId;
        String task, description;
        boolean accepted;
    }

    static final class Note {
        int id, userId, entityId, creatorEmployeeId;
        Integer typeId;
        String message;
        LocalDateTime created;
        boolean hasAction, read;
    }

    static final DateTimeFormatter OUT = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss");
    private static final DateTimeFormatter IN = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm[:ss]");
    static final int MEETING = 1, PERSONAL = 7, BREAK = 9;
    /** Route controller (lower case) -> the calendar type it serves. */
    static final Map<String, Integer> CONTROLLERS = Map.of(
            "calendarmeetingform", 1, "calendarannualform", 2, "calendarsickform", 3,
            "calendarcompassionateform", 4, "calendarauthorizedform", 5,
            "calendarunauthorizedform", 6, "calendarpersonalform", 7, "calendarbusinessform", 8,
            "calendarbreakform", 9, "calendarmaternityform", 10);

    final String baseUrl;
    final LocalDate today = LocalDate.now();
    int companyId;
    String databaseName;
    final Map<Integer, User> users = new LinkedHashMap<>();
    final Map<String, User> tokens = new HashMap<>();
    final Map<Integer, Employee> employees = new LinkedHashMap<>();
    final Map<Integer, JsonObject> shifts = new LinkedHashMap<>();
    final Map<Integer, JsonObject> types = new LinkedHashMap<>();
    final Map<Integer, JsonObject> customers = new LinkedHashMap<>();
    final Map<Integer, JsonObject> projects = new LinkedHashMap<>();
    final Map<Integer, JsonObject> passports = new LinkedHashMap<>();
    final Map<Integer, Form> forms = new LinkedHashMap<>();
    final Map<Integer, Row> rows = new LinkedHashMap<>();
    final Map<Integer, Task> tasks = new LinkedHashMap<>();
    final Map<Integer, Note> notes = new LinkedHashMap<>();
    final List<JsonObject> dailyLogs = new ArrayList<>();
    final List<JsonObject> addresses = new ArrayList<>();

    Store(String baseUrl) {
        this.baseUrl = baseUrl;
        JsonObject seed;
        try (Reader r = new InputStreamReader(Store.class.getResourceAsStream("/seed.json"), StandardCharsets.UTF_8)) {
            seed = JsonParser.parseReader(r).getAsJsonObject();
        } catch (Exception e) {
            throw new IllegalStateException("cannot read /seed.json from the class path", e);
        }
        JsonObject company = seed.getAsJsonObject("company");
        companyId = num(company, "CompanyId");
        databaseName = str(company, "DatabaseName");
        for (JsonObject o : objects(seed, "users")) {
            User u = new User();
            u.id = num(o, "Id");
            u.employeeId = num(o, "EmployeeId");
            u.key = UUID.randomUUID().toString();
            u.email = str(o, "Email");
            u.password = str(o, "Password");
            u.firstName = str(o, "FirstName");
            u.lastName = str(o, "LastName");
            u.phone = str(o, "PhoneNumber");
            u.roleId = num(o, "RoleId");
            u.roleName = str(o, "RoleName");
            u.hr = bool(o, "IsHumanResources");
            o.getAsJsonArray("Permissions").forEach(p -> u.permissions.add(p.getAsInt()));
            users.put(u.id, u);
        }
        for (JsonObject o : objects(seed, "employees")) {
            Employee e = new Employee();
            e.id = num(o, "Id");
            e.managerId = num(o, "ManagerId");
            e.shiftId = num(o, "ShiftId");
            e.balance = flt(o, "AnnualLeaveBalance");
            e.info = o;
            employees.put(e.id, e);
        }
        objects(seed, "shifts").forEach(o -> shifts.put(num(o, "Id"), o));
        objects(seed, "calendarTypes").forEach(o -> types.put(num(o, "Id"), o));
        objects(seed, "customers").forEach(o -> customers.put(num(o, "Id"), o));
        objects(seed, "projects").forEach(o -> projects.put(num(o, "Id"), o));
        objects(seed, "passports").forEach(o -> passports.put(num(o, "Id"), o));
        addresses.addAll(objects(seed, "addresses"));
        for (JsonObject o : objects(seed, "calendarForms")) {
            Form f = new Form();
            f.id = num(o, "Id");
            f.typeId = num(o, "CalendarTypeId");
            f.title = str(o, "Title");
            int day = num(o, "day");
            f.start = today.plusDays(day).atTime(LocalTime.parse(str(o, "start")));
            f.end = today.plusDays(o.has("endDay") ? num(o, "endDay") : day).atTime(LocalTime.parse(str(o, "end")));
            f.created = today.plusDays(Math.min(day, 0) - 1).atTime(9, 30);
            f.creatorEmployeeId = num(o, "CreatorEmployeeId");
            f.handOverFormId = num(o, "HandOverFormId");
            f.exitPermit = bool(o, "IsExitPermitRequired");
            f.customerId = num(o, "CustomerId");
            f.projectId = num(o, "ProjectId");
            f.agenda = str(o, "Agenda");
            f.address = str(o, "Address");
            f.latitude = flt(o, "Latitude");
            f.longitude = flt(o, "Longitude");
            f.drivingTime = num(o, "DrivingTime");
            f.details = str(o, "Details");
            f.indoors = bool(o, "Indoors");
            objects(o, "Attachments").forEach(a -> f.attachments.put(str(a, "Name"), str(a, "Text")));
            forms.put(f.id, f);
            for (JsonObject ro : objects(o, "rows")) {
                Row r = new Row();
                r.id = num(ro, "Id");
                r.formId = f.id;
                r.employeeId = num(ro, "EmployeeId");
                r.managerApproved = boolOrNull(ro, "IsManagerApproved");
                r.hrApproved = boolOrNull(ro, "IsHumanResourceApproved");
                r.deducted = bool(ro, "IsDeducted");
                rows.put(r.id, r);
            }
        }
        for (JsonObject o : objects(seed, "handOverTasks")) {
            Task t = new Task();
            t.id = num(o, "Id");
            t.handOverFormId = num(o, "HandOverFormId");
            t.task = str(o, "Task");
            t.description = str(o, "Description");
            t.projectId = num(o, "ProjectId");
            t.delegateId = num(o, "DelegateId");
            t.accepted = bool(o, "IsAccepted");
            tasks.put(t.id, t);
        }
        for (JsonObject o : objects(seed, "notifications")) {
            Note n = new Note();
            n.id = num(o, "Id");
            n.userId = num(o, "UserId");
            n.typeId = o.get("TypeId").isJsonNull() ? null : num(o, "TypeId");
            n.entityId = num(o, "EntityId");
            n.creatorEmployeeId = num(o, "CreatorEmployeeId");
            n.message = str(o, "Message");
            n.created = LocalDateTime.now().withNano(0).minusMinutes(num(o, "minutesAgo"));
            n.hasAction = bool(o, "HasAction");
            n.read = bool(o, "IsRead");
            notes.put(n.id, n);
        }
        for (JsonObject o : objects(seed, "dailyLogs")) {
            o.addProperty("Date", OUT.format(today.plusDays(num(o, "day")).atStartOfDay()));
            o.remove("day");
            dailyLogs.add(o);
        }
    }

    // ----------------------------------------------------------------------------------------
    // Account

    synchronized User userForToken(String token) {
        return token == null ? null : tokens.get(token);
    }

    /** Both LoginActivity calls: the first (no DatabaseName) tells the database, the second signs in. */
    synchronized JsonObject login(JsonObject b) {
        String email = str(b, "Email") == null ? "" : str(b, "Email").trim();
        User u = users.values().stream().filter(x -> x.email.equalsIgnoreCase(email)).findFirst().orElse(null);
        if (u == null || !u.password.equals(str(b, "Password"))) {
            throw new ApiError(400, "The e-mail or password is incorrect.");
        }
        if (num(b, "PermissionId") != 4 || !u.permissions.contains(4)) {
            throw new ApiError(400, "This account has no access to Human Resources.");
        }
        JsonObject o = new JsonObject();
        o.addProperty("Id", u.id);
        o.addProperty("EmployeeId", u.employeeId);
        o.addProperty("Key", u.key);
        o.addProperty("FirstName", u.firstName);
        o.addProperty("LastName", u.lastName);
        o.addProperty("PhoneNumber", u.phone);
        o.addProperty("Email", u.email);
        o.addProperty("RoleId", u.roleId);
        o.addProperty("RoleName", u.roleName);
        o.addProperty("CompanyId", companyId);
        o.addProperty("TimeZoneInfoId", "Arab Standard Time");
        o.addProperty("DatabaseName", databaseName);
        o.addProperty("LicenseExpiredDate", OUT.format(today.plusYears(1).atStartOfDay()));
        o.addProperty("VersionType", 1);
        o.add("Token", JsonNull.INSTANCE);
        if (b.has("DatabaseName")) {
            if (!databaseName.equals(str(b, "DatabaseName"))) {
                throw new ApiError(400, "Unknown company database.");
            }
            String token = UUID.randomUUID().toString().replace("-", "");
            tokens.put(token, u);
            o.addProperty("Token", token);
        }
        return envelope("Signed in.", o);
    }

    synchronized JsonObject registerDeviceToken(User me, String token) {
        if (token != null && !token.isEmpty() && !token.equals("null")) {
            me.deviceTokens.add(token);
        }
        return envelope("Device registered.", null);
    }

    synchronized JsonObject changePassword(User me, JsonObject b) {
        if (num(b, "Id") != me.id || !me.key.equals(str(b, "Key"))) {
            throw new ApiError(400, "The account does not match the signed-in user.");
        }
        if (!me.password.equals(str(b, "OldPassword"))) {
            throw new ApiError(400, "The old password is incorrect.");
        }
        String p = str(b, "NewPassword");
        if (p == null || !p.equals(str(b, "ConfirmPassword"))) {
            throw new ApiError(400, "The new password and its confirmation do not match.");
        }
        if (p.length() < 6 || p.length() > 15) {
            throw new ApiError(400, "The new password must have 6 to 15 characters.");
        }
        me.password = p;
        return envelope("Password changed.", null);
    }

    /** The caller's own notifications of the application (PermissionId) that asks for them. */
    synchronized JsonObject notifications(User me, JsonObject b) {
        if (num(b, "UserId") != me.id || !me.permissions.contains(num(b, "PermissionId"))) {
            throw new ApiError(400, "No notifications for this user and application.");
        }
        List<JsonObject> list = notes.values().stream()
                .filter(n -> n.userId == me.id)
                .sorted(Comparator.comparing((Note n) -> n.created).thenComparingInt(n -> n.id).reversed())
                .map(this::noteJson).collect(Collectors.toList());
        return page(list, num(b, "CurrentPage"), num(b, "PageSize"));
    }

    synchronized JsonObject markNotificationRead(User me, int id) {
        Note n = notes.get(id);
        if (n == null || n.userId != me.id) {
            throw new ApiError(404, "Notification not found.");
        }
        n.read = true;
        return envelope("Marked as read.", null);
    }

    // ----------------------------------------------------------------------------------------
    // Calendars

    synchronized JsonObject calendarTypes() {
        return page(new ArrayList<>(types.values()), 1, 0);
    }

    /**
     * The rows of EmployeeId and of the employees they manage (a line manager sees and decides on
     * the team's requests; one line per form, their own row first), overlapping the day range,
     * filtered by type and manager state.
     */
    synchronized JsonObject calendarList(User me, JsonObject b) {
        int employeeId = num(b, "EmployeeId") > 0 ? num(b, "EmployeeId") : me.employeeId;
        LocalDateTime from = b.has("StartDate") ? parseDate(str(b, "StartDate"), "StartDate") : null;
        LocalDateTime to = b.has("EndDate") ? parseDate(str(b, "EndDate"), "EndDate") : null;
        Set<Integer> typeIds = new LinkedHashSet<>();
        if (b.has("CalendarTypeIds")) {
            b.getAsJsonArray("CalendarTypeIds").forEach(x -> typeIds.add(x.getAsInt()));
        }
        Boolean pending = boolOrNull(b, "IsManagerPending");
        Boolean approved = boolOrNull(b, "IsManagerApproved");
        Set<Integer> shownForms = new LinkedHashSet<>();
        List<JsonObject> list = rows.values().stream()
                .filter(r -> !r.deleted)
                .filter(r -> r.employeeId == employeeId || employee(r.employeeId).managerId == employeeId)
                .sorted(Comparator.comparing((Row r) -> r.employeeId != employeeId))
                .filter(r -> shownForms.add(r.formId))
                .filter(r -> from == null || !form(r).end.isBefore(from))
                .filter(r -> to == null || !form(r).start.isAfter(to))
                .filter(r -> typeIds.isEmpty() || typeIds.contains(form(r).typeId))
                .filter(r -> !Boolean.TRUE.equals(pending) || managerPending(r))
                .filter(r -> approved == null || approved.equals(r.managerApproved))
                .sorted(Comparator.comparing((Row r) -> form(r).start).thenComparingInt(r -> r.id))
                .map(r -> calendarJson(r, me)).collect(Collectors.toList());
        return page(list, num(b, "CurrentPage"), num(b, "PageSize"));
    }

    /** Accept or decline: the line manager first, then HR (meetings need the manager only). */
    synchronized JsonObject approval(User me, JsonObject b) {
        int formId = num(b, "CalendarFormId"), employeeId = num(b, "EmployeeId");
        boolean accepted = bool(b, "IsAccepted");
        Row r = rows.values().stream().filter(x -> !x.deleted && x.formId == formId && x.employeeId == employeeId)
                .findFirst().orElseThrow(() -> new ApiError(404, "Calendar not found."));
        Form f = form(r);
        if (!hasAction(r, me)) {
            throw new ApiError(400, "There is no action for you on this calendar.");
        }
        String by = employee(me.employeeId).fullName();
        String what = accepted ? "accepted" : "declined";
        if (r.managerApproved == null) {
            r.managerApproved = accepted;
            if (accepted && f.typeId != MEETING) {
                for (User hr : users.values()) {
                    if (hr.hr) {
                        notify(hr.id, f.typeId, r.id, me.employeeId, true, employee(r.employeeId).fullName() + "'s "
                                + typeName(f.typeId).toLowerCase() + " \"" + f.title + "\" waits for HR approval");
                    }
                }
            }
        } else {
            r.hrApproved = accepted;
            if (accepted && bool(types.get(f.typeId), "IsDeductable")) {
                employee(r.employeeId).balance -= days(f);
                r.deducted = true;
            }
        }
        User owner = userOf(r.employeeId);
        if (owner != null && owner != me) {
            notify(owner.id, f.typeId, r.id, me.employeeId, false, by + " " + what + " your "
                    + typeName(f.typeId).toLowerCase() + " \"" + f.title + "\"");
        }
        for (Note n : notes.values()) {
            if (n.userId == me.id && (n.id == num(b, "NotificationId") || (n.entityId == r.id && n.typeId != null))) {
                n.hasAction = false;
                if (n.id == num(b, "NotificationId")) {
                    n.read = true;
                }
            }
        }
        return envelope("The calendar was " + what + ".", null);
    }

    /** The attendees of the meeting that CalendarId belongs to, one row each. */
    synchronized JsonObject calendarEmployees(User me, JsonObject b) {
        Row r = activeRow(num(b, "CalendarId"), null);
        List<JsonObject> list = new ArrayList<>();
        for (Row x : formRows(r.formId)) {
            JsonObject o = new JsonObject();
            o.addProperty("EmployeeId", x.employeeId);
            o.addProperty("CalendarId", x.id);
            o.addProperty("CalendarFormId", x.formId);
            o.addProperty("EmployeeFullName", employee(x.employeeId).fullName());
            o.addProperty("IsAccepted", accepted(x));
            o.addProperty("IsManagerApproved", Boolean.TRUE.equals(x.managerApproved));
            o.addProperty("IsHumanResourceApproved", Boolean.TRUE.equals(x.hrApproved));
            o.addProperty("HasAction", hasAction(x, me));
            list.add(o);
        }
        return page(list, num(b, "CurrentPage"), num(b, "PageSize"));
    }

    /** GetDetailById of any calendar controller. */
    synchronized JsonObject detail(User me, int id, Integer typeId) {
        return envelope(null, calendarJson(activeRow(id, typeId), me));
    }

    /** GetForm: the calendar as the edit screens read it, only while it may still be changed. */
    synchronized JsonObject editForm(User me, int id, Integer typeId) {
        Row r = activeRow(id, typeId);
        if (!modifiable(form(r), me)) {
            throw new ApiError(400, "This calendar can no longer be changed.");
        }
        return envelope(null, calendarJson(r, me));
    }

    synchronized JsonObject createMeeting(User me, JsonObject b) {
        if (num(b, "CalendarTypeId") != MEETING) {
            throw new ApiError(400, "A meeting must have the meeting calendar type.");
        }
        Form f = newForm(me, MEETING);
        fillMeeting(f, b);
        forms.put(f.id, f);
        Row first = null;
        for (int employeeId : ids(b, "EmployeeIds")) {
            Row r = newRow(f, employeeId);
            first = first == null ? r : first;
            announceMeeting(me, f, r);
        }
        return envelope("The meeting was created.", calendarJson(first, me));
    }

    synchronized JsonObject updateMeeting(User me, JsonObject b) {
        Row r = checkedForUpdate(me, b, MEETING);
        Form f = form(r).copy();
        fillMeeting(f, b);
        forms.put(f.id, f);
        List<Integer> wanted = ids(b, "EmployeeIds");
        for (Row x : formRows(f.id)) {
            if (!wanted.contains(x.employeeId)) {
                x.deleted = true;
            }
        }
        for (int employeeId : wanted) {
            if (formRows(f.id).stream().noneMatch(x -> x.employeeId == employeeId)) {
                announceMeeting(me, f, newRow(f, employeeId));
            }
        }
        Row shown = r.deleted ? formRows(f.id).get(0) : r;
        return envelope("The meeting was updated.", calendarJson(shown, me));
    }

    /** The first shift's break allowance less the breaks already taken that day. */
    synchronized JsonObject breakMinutesLeft(User me) {
        JsonObject o = new JsonObject();
        o.addProperty("Message", (String) null);
        o.addProperty("Object", minutesLeft(me.employeeId, LocalDate.now()));
        return o;
    }

    synchronized JsonObject createBreak(User me, JsonObject b) {
        String title = required(b, "Title");
        LocalDateTime start = parseDate(str(b, "StartTime"), "StartTime");
        LocalDateTime end = parseDate(str(b, "EndTime"), "EndTime");
        if (!end.isAfter(start)) {
            throw new ApiError(400, "The break must end after it starts.");
        }
        int minutes = (int) ChronoUnit.MINUTES.between(start, end);
        int left = minutesLeft(me.employeeId, start.toLocalDate());
        if (minutes > left) {
            throw new ApiError(400, "The break is " + minutes + " minutes long, but only " + left
                    + " minutes of break are left for that day.");
        }
        Form f = newForm(me, BREAK);
        f.title = title;
        f.start = start;
        f.end = end;
        f.details = str(b, "Details");
        f.indoors = bool(b, "Indoors");
        forms.put(f.id, f);
        Row r = newRow(f, me.employeeId);
        return envelope("The break was created.", calendarJson(r, me));
    }

    /** A break already deleted is not found again. */
    synchronized JsonObject deleteBreak(User me, int id) {
        Row r = rows.get(id);
        if (r == null || r.deleted || form(r).typeId != BREAK) {
            throw new ApiError(404, "Break not found.");
        }
        if (!modifiable(form(r), me)) {
            throw new ApiError(400, "Only the owner can delete this break.");
        }
        r.deleted = true;
        form(r).deleted = true;
        return envelope("The break was deleted.", null);
    }

    /** Create for the seven leave controllers and for personal leave (StartTime/EndTime). */
    synchronized JsonObject createLeave(User me, JsonObject b, int typeId) {
        if (num(b, "CalendarTypeId") != typeId) {
            throw new ApiError(400, "The calendar type does not match this form.");
        }
        List<Integer> ids = ids(b, "EmployeeIds");
        int employeeId = ids.isEmpty() ? me.employeeId : ids.get(0);
        employee(employeeId);
        Form f = newForm(me, typeId);
        fillLeave(f, b, employeeId, null);
        if (typeId != PERSONAL) {
            f.handOverFormId = forms.values().stream().mapToInt(x -> x.handOverFormId).max().orElse(0) + 1;
        }
        forms.put(f.id, f);
        Row r = newRow(f, employeeId);
        Employee e = employee(employeeId);
        User manager = userOf(e.managerId);
        if (manager != null) {
            notify(manager.id, typeId, r.id, employeeId, true, e.fullName() + " requested "
                    + typeName(typeId).toLowerCase() + ": " + f.title);
        }
        return envelope("The " + typeName(typeId).toLowerCase() + " request was created.", calendarJson(r, me));
    }

    /** Update for the leave controllers (StartDate/EndDate) and personal leave (times only). */
    synchronized JsonObject updateLeave(User me, JsonObject b, Integer typeId) {
        Row r = checkedForUpdate(me, b, typeId);
        Form f = form(r).copy();
        if (f.typeId == MEETING || f.typeId == BREAK) {
            throw new ApiError(404, "Calendar not found.");
        }
        fillLeave(f, b, r.employeeId, form(r));
        forms.put(f.id, f);
        return envelope("The " + typeName(f.typeId).toLowerCase() + " request was updated.", calendarJson(r, me));
    }

    // ----------------------------------------------------------------------------------------
    // Lists and lookups

    synchronized JsonObject shifts(User me, JsonObject b) {
        int employeeId = num(b, "EmployeeId") > 0 ? num(b, "EmployeeId") : me.employeeId;
        JsonObject shift = shifts.get(employee(employeeId).shiftId);
        List<JsonObject> list = new ArrayList<>();
        if (shift != null) {
            list.add(shift);
        }
        return page(list, 1, 0);
    }

    synchronized JsonObject customers(JsonObject b) {
        int level = num(b, "Level");
        List<JsonObject> list = customers.values().stream()
                .filter(o -> level <= 0 || num(o, "Level") == level)
                .sorted(Comparator.comparing(o -> str(o, "Name"))).collect(Collectors.toList());
        return page(list, num(b, "CurrentPage"), num(b, "PageSize"));
    }

    synchronized JsonObject projects(JsonObject b) {
        int customerId = num(b, "CustomerId");
        List<JsonObject> list = projects.values().stream()
                .filter(o -> customerId <= 0 || num(o, "CustomerId") == customerId)
                .sorted(Comparator.comparing(o -> str(o, "Name"))).collect(Collectors.toList());
        return page(list, num(b, "CurrentPage"), num(b, "PageSize"));
    }

    synchronized JsonObject employeeList(JsonObject b) {
        List<JsonObject> list = employees.values().stream()
                .sorted(Comparator.comparing(Employee::fullName))
                .map(this::employeeJson).collect(Collectors.toList());
        return page(list, num(b, "CurrentPage"), num(b, "PageSize"));
    }

    synchronized JsonObject employeeByUser(int userId) {
        User u = users.get(userId);
        if (u == null || !employees.containsKey(u.employeeId)) {
            throw new ApiError(404, "No employee record for this user.");
        }
        return envelope(null, employeeJson(employees.get(u.employeeId)));
    }

    synchronized JsonObject handOverTasks(JsonObject b) {
        int handOverFormId = num(b, "HandOverFormId");
        List<JsonObject> list = tasks.values().stream().filter(t -> t.handOverFormId == handOverFormId)
                .map(this::taskJson).collect(Collectors.toList());
        return page(list, num(b, "CurrentPage"), num(b, "PageSize"));
    }

    /** A task on a leave's handover form, added by the employee on leave or their manager. */
    synchronized JsonObject createHandOverTask(User me, JsonObject b) {
        int handOverFormId = num(b, "HandOverFormId");
        Form f = forms.values().stream().filter(x -> !x.deleted && handOverFormId > 0 && x.handOverFormId == handOverFormId)
                .findFirst().orElseThrow(() -> new ApiError(400, "The handover form does not exist."));
        Row leave = formRows(f.id).get(0);
        if (leave.employeeId != me.employeeId && employee(leave.employeeId).managerId != me.employeeId) {
            throw new ApiError(400, "You cannot add tasks to this handover form.");
        }
        Task t = new Task();
        t.task = required(b, "Task");
        t.description = str(b, "Description");
        t.projectId = num(b, "ProjectId");
        t.delegateId = num(b, "DelegateId");
        t.accepted = bool(b, "IsAccepted");
        t.handOverFormId = handOverFormId;
        if (!projects.containsKey(t.projectId)) {
            throw new ApiError(400, "Choose a project.");
        }
        if (!employees.containsKey(t.delegateId) || t.delegateId == leave.employeeId) {
            throw new ApiError(400, "Choose a delegate other than the employee on leave.");
        }
        t.id = nextKey(tasks);
        tasks.put(t.id, t);
        return envelope("The task was added.", taskJson(t));
    }

    synchronized JsonObject dailyLogs(User me, JsonObject b) {
        int employeeId = num(b, "EmployeeId") > 0 ? num(b, "EmployeeId") : me.employeeId;
        List<JsonObject> list = dailyLogs.stream().filter(o -> num(o, "EmployeeId") == employeeId)
                .sorted(Comparator.comparing((JsonObject o) -> str(o, "Date")).thenComparing(o -> str(o, "ValidTime")).reversed())
                .collect(Collectors.toList());
        return page(list, num(b, "CurrentPage"), num(b, "PageSize"));
    }

    synchronized JsonObject passports(User me, JsonObject b) {
        int employeeId = num(b, "EmployeeId") > 0 ? num(b, "EmployeeId") : me.employeeId;
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject p : passports.values()) {
            if (num(p, "EmployeeId") == employeeId) {
                JsonObject o = p.deepCopy();
                o.remove("HasFile");
                o.addProperty("IssueDate", str(p, "IssueDate") + "T00:00:00");
                o.addProperty("ExpiryDate", str(p, "ExpiryDate") + "T00:00:00");
                o.addProperty("AttachmentPath", bool(p, "HasFile") ? passportUrl(num(p, "Id")) : null);
                list.add(o);
            }
        }
        return page(list, num(b, "CurrentPage"), num(b, "PageSize"));
    }

    synchronized boolean passportHasFile(int id) {
        return passports.containsKey(id) && bool(passports.get(id), "HasFile");
    }

    /** The text of a meeting form's attachment (names match without regard to case), or null. */
    synchronized String meetingAttachment(int formId, String name) {
        Form f = forms.get(formId);
        return f == null || f.deleted ? null : f.attachments.entrySet().stream()
                .filter(a -> a.getKey().equalsIgnoreCase(name)).map(Map.Entry::getValue).findFirst().orElse(null);
    }

    synchronized boolean employeeExists(int id) {
        return employees.containsKey(id);
    }

    /** Exact (Zone, Street, Building) lookup; anything else is "address not found". */
    synchronized JsonObject latLong(JsonObject b) {
        try {
            int zone = Integer.parseInt(str(b, "Zone").trim());
            int street = Integer.parseInt(str(b, "Street").trim());
            int building = Integer.parseInt(str(b, "Building").trim());
            for (JsonObject a : addresses) {
                if (num(a, "Zone") == zone && num(a, "Street") == street && num(a, "Building") == building) {
                    return envelope(null, a);
                }
            }
        } catch (NullPointerException | NumberFormatException e) {
            throw new ApiError(400, "Zone, street and building must be numbers.");
        }
        throw new ApiError(404, "Address not found.");
    }

    String passportUrl(int id) {
        return baseUrl + "/Files/Passport/" + id + ".jpg";
    }

    String photoUrl(int employeeId) {
        return baseUrl + "/Files/EmployeePhoto/" + employeeId + ".png";
    }

    // ----------------------------------------------------------------------------------------
    // Rules

    private boolean managerPending(Row r) {
        return form(r).typeId != BREAK && r.managerApproved == null;
    }

    private boolean hrPending(Row r) {
        int t = form(r).typeId;
        return t != BREAK && t != MEETING && Boolean.TRUE.equals(r.managerApproved) && r.hrApproved == null;
    }

    private boolean accepted(Row r) {
        int t = form(r).typeId;
        return t == BREAK || (t == MEETING ? Boolean.TRUE.equals(r.managerApproved) : Boolean.TRUE.equals(r.hrApproved));
    }

    /** The caller decides next: the employee's line manager while pending, then an HR user. */
    private boolean hasAction(Row r, User me) {
        if (r.deleted || form(r).typeId == BREAK) {
            return false;
        }
        if (r.managerApproved == null) {
            return me.employeeId != 0 && employee(r.employeeId).managerId == me.employeeId;
        }
        return me.hr && hrPending(r);
    }

    /** Its creator may change it until someone has decided on any of its rows. */
    private boolean modifiable(Form f, User me) {
        return !f.deleted && f.creatorEmployeeId == me.employeeId
                && formRows(f.id).stream().allMatch(r -> r.managerApproved == null && r.hrApproved == null);
    }

    private int minutesLeft(int employeeId, LocalDate day) {
        JsonObject shift = shifts.get(employee(employeeId).shiftId);
        int allowance = shift == null ? 0 : num(shift, "BreakInterval");
        long used = rows.values().stream()
                .filter(r -> !r.deleted && r.employeeId == employeeId && form(r).typeId == BREAK
                        && form(r).start.toLocalDate().equals(day))
                .mapToLong(r -> ChronoUnit.MINUTES.between(form(r).start, form(r).end)).sum();
        return (int) Math.max(0, allowance - used);
    }

    private static long days(Form f) {
        return ChronoUnit.DAYS.between(f.start.toLocalDate(), f.end.toLocalDate()) + 1;
    }

    private Row checkedForUpdate(User me, JsonObject b, Integer typeId) {
        Row r = activeRow(num(b, "Id"), typeId);
        if (r.formId != num(b, "CalendarFormId") || !r.key.equals(str(b, "Key"))) {
            throw new ApiError(400, "The calendar does not match its key.");
        }
        if (!modifiable(form(r), me)) {
            throw new ApiError(400, "This calendar can no longer be changed.");
        }
        return r;
    }

    private void fillMeeting(Form f, JsonObject b) {
        f.title = required(b, "Title");
        f.start = parseDate(str(b, "StartDate"), "StartDate");
        f.end = parseDate(str(b, "EndDate"), "EndDate");
        if (!f.end.isAfter(f.start)) {
            throw new ApiError(400, "The meeting must end after it starts.");
        }
        List<Integer> attendees = ids(b, "EmployeeIds");
        if (attendees.isEmpty() || !employees.keySet().containsAll(attendees)) {
            throw new ApiError(400, "Choose the attendees.");
        }
        f.customerId = num(b, "CustomerId");
        f.projectId = num(b, "ProjectId");
        JsonObject project = projects.get(f.projectId);
        if (!customers.containsKey(f.customerId) || project == null || num(project, "CustomerId") != f.customerId) {
            throw new ApiError(400, "Choose a customer and one of its projects.");
        }
        // Optional keys are left out by the app when their fields are empty: absent means cleared.
        f.agenda = str(b, "Agenda");
        f.address = str(b, "Address");
        f.latitude = flt(b, "Latitude");
        f.longitude = flt(b, "Longitude");
        f.drivingTime = num(b, "DrivingTime");
    }

    /** Leaves send StartDate/EndDate; personal leave sends StartTime/EndTime (update keeps the day). */
    private void fillLeave(Form f, JsonObject b, int employeeId, Form old) {
        f.title = required(b, "Title");
        if (f.typeId == PERSONAL) {
            LocalDateTime start = parseDate(str(b, "StartTime"), "StartTime");
            LocalDateTime end = parseDate(str(b, "EndTime"), "EndTime");
            LocalDate day = old == null ? start.toLocalDate() : old.start.toLocalDate();
            f.start = day.atTime(start.toLocalTime());
            f.end = day.atTime(end.toLocalTime());
            if (!f.end.isAfter(f.start)) {
                throw new ApiError(400, "The end time must be after the start time.");
            }
            return;
        }
        f.start = parseDate(str(b, "StartDate"), "StartDate");
        f.end = parseDate(str(b, "EndDate"), "EndDate");
        f.exitPermit = bool(b, "IsExitPermitRequired");
        if (f.end.isBefore(f.start)) {
            throw new ApiError(400, "The end date must not be before the start date.");
        }
        JsonObject type = types.get(f.typeId);
        long days = days(f);
        if (num(type, "NumberOfDays") > 0 && days > num(type, "NumberOfDays")) {
            throw new ApiError(400, str(type, "Name") + " allows at most " + num(type, "NumberOfDays") + " days.");
        }
        if (bool(type, "IsDeductable") && days > employee(employeeId).balance) {
            throw new ApiError(400, "The leave is " + days + " days, but the balance is "
                    + employee(employeeId).balance + " days.");
        }
    }

    private void announceMeeting(User me, Form f, Row r) {
        Employee e = employee(r.employeeId);
        User attendee = userOf(r.employeeId);
        if (attendee != null && attendee != me) {
            notify(attendee.id, MEETING, r.id, me.employeeId, false, employee(me.employeeId).fullName()
                    + " invited you to the meeting \"" + f.title + "\"");
        }
        User manager = userOf(e.managerId);
        if (manager != null) {
            notify(manager.id, MEETING, r.id, me.employeeId, true, e.fullName() + " is invited to the meeting \""
                    + f.title + "\"");
        }
    }

    /** A new form, stored by the caller once its fields pass the checks. */
    private Form newForm(User me, int typeId) {
        Form f = new Form();
        f.id = nextKey(forms);
        f.typeId = typeId;
        f.creatorEmployeeId = me.employeeId;
        f.created = LocalDateTime.now().withNano(0);
        return f;
    }

    private Row newRow(Form f, int employeeId) {
        Row r = new Row();
        r.id = nextKey(rows);
        r.formId = f.id;
        r.employeeId = employeeId;
        rows.put(r.id, r);
        return r;
    }

    private void notify(int userId, Integer typeId, int entityId, int creatorEmployeeId, boolean hasAction, String message) {
        Note n = new Note();
        n.id = nextKey(notes);
        n.userId = userId;
        n.typeId = typeId;
        n.entityId = entityId;
        n.creatorEmployeeId = creatorEmployeeId;
        n.hasAction = hasAction;
        n.message = message;
        n.created = LocalDateTime.now().withNano(0);
        notes.put(n.id, n);
    }

    // ----------------------------------------------------------------------------------------
    // Lookups and JSON views

    private Form form(Row r) {
        return forms.get(r.formId);
    }

    private Employee employee(int id) {
        Employee e = employees.get(id);
        if (e == null) {
            throw new ApiError(400, "Unknown employee " + id + ".");
        }
        return e;
    }

    private User userOf(int employeeId) {
        return users.values().stream().filter(u -> employeeId != 0 && u.employeeId == employeeId).findFirst().orElse(null);
    }

    private String typeName(int typeId) {
        return str(types.get(typeId), "Name");
    }

    private List<Row> formRows(int formId) {
        return rows.values().stream().filter(r -> !r.deleted && r.formId == formId).collect(Collectors.toList());
    }

    /** A calendar that exists and is not deleted, of the given type when the route names one. */
    private Row activeRow(int id, Integer typeId) {
        Row r = rows.get(id);
        if (r == null || r.deleted || (typeId != null && form(r).typeId != typeId)) {
            throw new ApiError(404, "Calendar not found.");
        }
        return r;
    }

    /** One shape for every calendar: CalendarModel plus the general, meeting and break keys. */
    private JsonObject calendarJson(Row r, User me) {
        Form f = form(r);
        JsonObject type = types.get(f.typeId);
        Employee creator = employees.get(f.creatorEmployeeId);
        User creatorUser = userOf(f.creatorEmployeeId);
        JsonObject o = new JsonObject();
        o.addProperty("Id", r.id);
        o.addProperty("Key", r.key);
        o.addProperty("CalendarFormId", f.id);
        o.addProperty("CalendarTypeId", f.typeId);
        o.addProperty("CalendarTypeName", str(type, "Name"));
        o.addProperty("CalendarTypeColor", str(type, "Color"));
        o.addProperty("Title", f.title);
        o.addProperty("StartDate", OUT.format(f.start));
        o.addProperty("EndDate", OUT.format(f.end));
        o.addProperty("CreatedDate", OUT.format(f.created));
        o.addProperty("UserId", creatorUser == null ? 0 : creatorUser.id);
        o.addProperty("UserFullName", creator == null ? null : creator.fullName());
        o.addProperty("EmployeeId", r.employeeId);
        o.addProperty("EmployeeName", employee(r.employeeId).fullName());
        o.addProperty("IsManagerApproved", r.managerApproved);
        o.addProperty("IsManagerPending", managerPending(r));
        o.addProperty("IsHumanResourceApproved", r.hrApproved);
        o.addProperty("IsHumanResourcePending", hrPending(r));
        o.addProperty("IsAccepted", accepted(r));
        o.addProperty("IsDeducted", r.deducted);
        o.addProperty("IsModifiable", modifiable(f, me));
        o.addProperty("HasAction", hasAction(r, me));
        o.addProperty("IsExitPermitRequired", f.exitPermit);
        o.addProperty("HandOverFormId", f.handOverFormId);
        JsonArray attachments = new JsonArray();
        f.attachments.keySet().forEach(name -> attachments.add(baseUrl + "/Files/Meeting/" + f.id + "/" + name));
        o.add("Attachments", attachments);
        o.add("ProjectDocumentModels", new JsonArray());
        JsonArray names = new JsonArray();
        JsonArray people = new JsonArray();
        if (f.typeId == MEETING) {
            for (Row x : formRows(f.id)) {
                names.add(employee(x.employeeId).fullName());
                people.add(employeeJson(employee(x.employeeId)));
            }
        }
        o.add("Attendees", names);
        o.add("EmployeeModels", people);
        o.addProperty("Agenda", f.agenda);
        o.addProperty("Conclusion", f.conclusion);
        o.addProperty("Address", f.address);
        o.addProperty("CustomerId", f.customerId);
        o.addProperty("CustomerName", customers.containsKey(f.customerId) ? str(customers.get(f.customerId), "Name") : null);
        o.addProperty("ProjectId", f.projectId);
        o.addProperty("ProjectName", projects.containsKey(f.projectId) ? str(projects.get(f.projectId), "Name") : null);
        o.addProperty("Latitude", f.latitude);
        o.addProperty("Longitude", f.longitude);
        o.addProperty("DrivingTime", f.drivingTime);
        o.addProperty("Details", f.details);
        o.addProperty("Indoors", f.indoors);
        return o;
    }

    private JsonObject employeeJson(Employee e) {
        JsonObject o = e.info.deepCopy();
        o.remove("ManagerId");
        o.remove("ShiftId");
        o.addProperty("Id", e.id);
        o.addProperty("FullName", e.fullName());
        Employee manager = employees.get(e.managerId);
        o.addProperty("ManagerName", manager == null ? null : manager.fullName());
        o.addProperty("Photo", photoUrl(e.id));
        for (String k : new String[]{"BirthDate", "HireDate"}) {
            if (str(o, k) != null) {
                o.addProperty(k, str(o, k) + "T00:00:00");
            }
        }
        o.addProperty("AnnualLeaveBalance", e.balance);
        o.add("Password", JsonNull.INSTANCE);
        return o;
    }

    private JsonObject taskJson(Task t) {
        JsonObject o = new JsonObject();
        o.addProperty("Id", t.id);
        o.addProperty("HandOverFormId", t.handOverFormId);
        o.addProperty("Task", t.task);
        o.addProperty("Description", t.description);
        o.addProperty("ProjectId", t.projectId);
        o.addProperty("ProjectName", str(projects.get(t.projectId), "Name"));
        o.addProperty("DelegateId", t.delegateId);
        o.addProperty("DelegateFullName", employee(t.delegateId).fullName());
        o.addProperty("AttachmentId", 0);
        o.add("AttachmentPath", JsonNull.INSTANCE);
        o.addProperty("IsAccepted", t.accepted);
        return o;
    }

    private JsonObject noteJson(Note n) {
        JsonObject o = new JsonObject();
        o.addProperty("Id", n.id);
        o.addProperty("TypeId", n.typeId);
        o.addProperty("TypeName", n.typeId == null ? "Daily Log" : typeName(n.typeId));
        o.addProperty("TypeColor", 0);
        o.addProperty("EntityId", n.entityId);
        o.addProperty("EntityName", n.typeId == null ? "DailyLog" : "Calendar");
        o.addProperty("Message", n.message);
        o.addProperty("CreatedDate", OUT.format(n.created));
        o.addProperty("CreatorPhoto", employees.containsKey(n.creatorEmployeeId) ? photoUrl(n.creatorEmployeeId) : null);
        o.addProperty("HasAction", n.hasAction);
        o.addProperty("IsRead", n.read);
        return o;
    }

    /** {"Message": ..., "Object": ...}: the single-object envelope every fromJson reads. */
    static JsonObject envelope(String message, JsonElement object) {
        JsonObject o = new JsonObject();
        o.addProperty("Message", message);
        o.add("Object", object == null ? JsonNull.INSTANCE : object);
        return o;
    }

    /** {"TotalPages": n, "List": [...]}; pages count from 1, and PageSize 0 (or none) means all. */
    static JsonObject page(List<JsonObject> all, int currentPage, int pageSize) {
        JsonArray list = new JsonArray();
        int totalPages;
        if (pageSize <= 0) {
            totalPages = all.isEmpty() ? 0 : 1;
            all.forEach(list::add);
        } else {
            totalPages = (all.size() + pageSize - 1) / pageSize;
            int from = (Math.max(currentPage, 1) - 1) * pageSize;
            all.subList(Math.min(from, all.size()), Math.min(from + pageSize, all.size())).forEach(list::add);
        }
        JsonObject o = new JsonObject();
        o.addProperty("TotalPages", totalPages);
        o.add("List", list);
        return o;
    }

    /** Accepts "yyyy-MM-dd HH:mm[:ss]", the same with 'T', "yyyy-MM-dd", and "HH:mm" (today). */
    static LocalDateTime parseDate(String s, String field) {
        if (s == null || s.trim().isEmpty()) {
            throw new ApiError(400, field + " is required.");
        }
        String t = s.trim().replace('T', ' ');
        try {
            if (t.length() <= 5) {
                return LocalDate.now().atTime(LocalTime.parse(t.length() == 4 ? "0" + t : t));
            }
            if (t.length() == 10) {
                return LocalDate.parse(t).atStartOfDay();
            }
            return LocalDateTime.parse(t.length() > 19 ? t.substring(0, 19) : t, IN);
        } catch (DateTimeParseException e) {
            throw new ApiError(400, field + " is not a date: " + s);
        }
    }

    private static String required(JsonObject b, String key) {
        String v = str(b, key);
        if (v == null || v.trim().isEmpty()) {
            throw new ApiError(400, key + " is required.");
        }
        return v;
    }

    private static List<Integer> ids(JsonObject b, String key) {
        List<Integer> ids = new ArrayList<>();
        if (b.has(key) && b.get(key).isJsonArray()) {
            b.getAsJsonArray(key).forEach(x -> ids.add(x.getAsInt()));
        }
        return ids;
    }

    private static <T> int nextKey(Map<Integer, T> map) {
        return map.keySet().stream().mapToInt(Integer::intValue).max().orElse(0) + 1;
    }

    private static List<JsonObject> objects(JsonObject o, String key) {
        List<JsonObject> list = new ArrayList<>();
        if (o.has(key)) {
            o.getAsJsonArray(key).forEach(x -> list.add(x.getAsJsonObject()));
        }
        return list;
    }

    static String str(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    /** Numbers may come as JSON numbers or as text ("30", "25.3"); anything else reads as 0. */
    static int num(JsonObject o, String key) {
        String s = str(o, key);
        try {
            return s == null ? 0 : (int) Double.parseDouble(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static float flt(JsonObject o, String key) {
        String s = str(o, key);
        try {
            return s == null ? 0 : Float.parseFloat(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static boolean bool(JsonObject o, String key) {
        return Boolean.TRUE.equals(boolOrNull(o, key));
    }

    private static Boolean boolOrNull(JsonObject o, String key) {
        String s = str(o, key);
        return s == null ? null : Boolean.valueOf(s);
    }
}

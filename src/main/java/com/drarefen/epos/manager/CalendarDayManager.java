package com.drarefen.epos.manager;

import com.drarefen.epos.events.Event;
import com.drarefen.epos.listeners.CalendarDayManagerListener;
import com.drarefen.epos.listeners.EventListener;
import com.drarefen.epos.listeners.SingleAsyncOperationRunnable;
import com.drarefen.epos.models.CalendarDay;
import com.drarefen.epos.models.CalendarDayActionTrigger;
import com.drarefen.epos.models.EPError;
import com.drarefen.epos.models.EposError;
import com.drarefen.epos.models.EventPoll;
import com.drarefen.epos.models.asyncOperation.EPAsyncCalendarDayCreateOperation;
import com.drarefen.epos.models.asyncOperation.EPAsyncCalendarDayDeleteOperation;
import com.drarefen.epos.models.asyncOperation.EPAsyncCalendarDayUpdateOperation;
import com.drarefen.epos.provider.calendar.EPCalendarRequest;
import com.drarefen.epos.requests.EPRequest;
import com.drarefen.epos.requests.EPRequestManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Manager for calendar days
 * <p/>
 * The main purpose of this class is to store in memory all calendar that was retrieved with {@link InitParserManager}
 */
public class CalendarDayManager extends EPAsyncManager implements EPOSManager, EventListener, EPRequestManager.EPRequestManagerListener {
    /**
     * Tag for logging purposes
     */
    private static final String TAG = "CalendarDayManager";

    /**
     * Permits that only one instance of this class exists at a time. It must be synchronized in
     * order to avoid creation of several instances by several threads
     */
    private static volatile CalendarDayManager sInstance;

    /**
     * Key in order to get the response
     */
    private int mReqCalendarId = -1;

    /**
     * Does that we receive an create event
     */
    private boolean mReceiveCreateEvent = false;

    /**
     * Does that we receive an update event
     */
    private boolean mReceiveUpdateEvent = false;

    /**
     * Does that we receive an delete event
     */
    private boolean mReceiveDeleteEvent = false;

    /**
     * All listener for events
     */
    private ConcurrentHashMap<CalendarDayManagerListener, CalendarDayManagerListener> mListeners = new ConcurrentHashMap<CalendarDayManagerListener, CalendarDayManagerListener>();

    /**
     * List of all stored calendar days
     */
    private List<CalendarDay> mDayList = new ArrayList<CalendarDay>();

    /**
     * Map for calendar day thanks to their OID
     * <p/>
     * key : the oid of the calendar day
     * value : the reference of the calendar day
     */
    private ConcurrentHashMap<String, CalendarDay> mCalendarById = new ConcurrentHashMap<String, CalendarDay>();

    /**
     * Default constructor
     */
    private CalendarDayManager() {
    }

    /**
     * Creates only one instance of this class
     *
     * @return Unique instance of this class
     */
    public static CalendarDayManager getInstance() {
        // Double-checked locking: the unsynchronized check avoids taking the lock once the
        // instance exists, and the second check inside the lock stops two threads that both saw
        // null from each creating an instance.
        if (sInstance == null) {
            synchronized (CalendarDayManager.class) {
                if (sInstance == null) {
                    sInstance = new CalendarDayManager();
                }
            }
        }
        return sInstance;
    }


    /**
     * Create a {@link CalendarDay} on ePOS
     *
     * @param listActions The list of action to be done with the new calendar
     * @param dayType     The calendar day type
     * @return int key for retrieving you answer
     */
    public int createCalendarDay(List<CalendarDayActionTrigger> listActions, String label, CalendarDay.DayType dayType) {
        CalendarDay cal = new CalendarDay();

        cal.setListActions(listActions);
        cal.setLabel(label);
        cal.setType(dayType);

        return EPCalendarRequest.createCalendarDay(cal);
    }

    /**
     * Create a {@link CalendarDay} on ePOS
     *
     * @param listActions The list of action to be done with the new calendar
     * @param dayType     The calendar day type
     * @param runnable    Runnable for the service
     */
    public void createCalendarDay(List<CalendarDayActionTrigger> listActions, String label, CalendarDay.DayType dayType, SingleAsyncOperationRunnable runnable) {
        CalendarDay cal = new CalendarDay();

        cal.setListActions(listActions);
        cal.setLabel(label);
        cal.setType(dayType);

        // Operation ids are random UUIDs with the dashes stripped, so a 36 character UUID becomes
        // a 32 character hex string.
        String operationId = UUID.randomUUID().toString().replaceAll("-", "");
        addOperation(new EPAsyncCalendarDayCreateOperation(operationId, cal, this), runnable);
    }

    /**
     * Create a {@link CalendarDay} on ePOS
     *
     * @param listActions The list of action to be done with the new calendar
     * @param dayType     The calendar day type
     * @param metadata    Free text describing the calendar
     * @return int key for retrieving you answer
     */
    public int createCalendarDay(List<CalendarDayActionTrigger> listActions, String label, CalendarDay.DayType dayType, String metadata) {
        CalendarDay cal = new CalendarDay();

        cal.setListActions(listActions);
        cal.setLabel(label);
        cal.setType(dayType);
        cal.setMetadata(metadata);

        return EPCalendarRequest.createCalendarDay(cal);
    }

    /**
     * Create a {@link CalendarDay} on ePOS
     *
     * @param listActions The list of action to be done with the new calendar
     * @param dayType     The calendar day type
     * @param metadata    Free text describing the calendar
     * @param runnable    Runnable for the service
     */
    public void createCalendarDay(List<CalendarDayActionTrigger> listActions, String label, CalendarDay.DayType dayType, String metadata, SingleAsyncOperationRunnable runnable) {
        CalendarDay cal = new CalendarDay();

        cal.setListActions(listActions);
        cal.setLabel(label);
        cal.setType(dayType);
        cal.setMetadata(metadata);

        String operationId = UUID.randomUUID().toString().replaceAll("-", "");
        addOperation(new EPAsyncCalendarDayCreateOperation(operationId, cal, this), runnable);
    }

    /**
     * Create a {@link CalendarDay} on ePOS
     * @param calendarDay The day to be created
     * @return int key for retrieving you answer
     */
    public int createCalendarDay(CalendarDay calendarDay) {
        return EPCalendarRequest.createCalendarDay(calendarDay);
    }

    /**
     * Create a {@link CalendarDay} on ePOS
     * @param calendarDay The day to be created
     * @param runnable Runnable for the service
     */
    public void createCalendarDay(CalendarDay calendarDay, SingleAsyncOperationRunnable runnable) {
        String operationId = UUID.randomUUID().toString().replaceAll("-", "");
        addOperation(new EPAsyncCalendarDayCreateOperation(operationId, calendarDay, this), runnable);
    }

    /**
     * Update calendar day
     *
     * @param calendarDay The day to be updated
     * @return int key for retrieving you answer
     */
    public int updateCalendarDay(CalendarDay calendarDay) {
        return EPCalendarRequest.updateCalendarDay(calendarDay);
    }

    /**
     * Update calendar day
     *
     * @param calendarDay The day to be updated
     * @param runnable Runnable for the service
     */
    public void updateCalendarDay(CalendarDay calendarDay, SingleAsyncOperationRunnable runnable) {
        String operationId = UUID.randomUUID().toString().replaceAll("-", "");
        addOperation(new EPAsyncCalendarDayUpdateOperation(operationId, calendarDay, this), runnable);
    }

    /**
     * Update calendar day
     *
     * @param oid         The uid of the calendar day
     * @param listActions The list of action to be done with the new calendar
     * @param dayType     The calendar day type
     * @return int key for retrieving you answer
     */
    public int updateCalendarDay(String oid, List<CalendarDayActionTrigger> listActions, CalendarDay.DayType dayType, String label) {
        // The day is looked up in the in-memory store and changed in place, so the stored object
        // is altered before the server answers; an unknown or null oid sends no request and gives
        // -1, the id of no request.
        CalendarDay cal = getInstance().getCalendarDayByOid(oid);
        if (cal == null) {
            return -1;
        }
        cal.setListActions(listActions);
        cal.setType(dayType);
        cal.setLabel(label);

        return EPCalendarRequest.updateCalendarDay(cal);
    }

    /**
     * Update calendar day
     *
     * @param oid         The uid of the calendar day
     * @param listActions The list of action to be done with the new calendar
     * @param dayType     The calendar day type
     * @param runnable Runnable for the service
     */
    public void updateCalendarDay(String oid, List<CalendarDayActionTrigger> listActions, CalendarDay.DayType dayType, String label, SingleAsyncOperationRunnable runnable) {
        // Unlike the synchronous variant, an unknown oid does not throw here; the operation is
        // queued with a null day. A null action list keeps the day's current actions, while label
        // and type are always overwritten.
        CalendarDay cal = getInstance().getCalendarDayByOid(oid);

        if (cal != null) {
            if (listActions != null) {
                cal.setListActions(listActions);
            }
            cal.setLabel(label);
            cal.setType(dayType);
        }

        String operationId = UUID.randomUUID().toString().replaceAll("-", "");
        addOperation(new EPAsyncCalendarDayUpdateOperation(operationId, cal, this), runnable);
    }


    /**
     * Remove calendar day
     *
     * @param oid The uid of the calendar
     * @return int key for retrieving you answer
     */
    public int removeCalendarDay(String oid) {
        return EPCalendarRequest.deleteCalendarDay(oid);
    }

    /**
     * Remove calendar day
     *
     * @param oid The uid of the calendar
     * @param runnable Runnable for the service
     */
    public void removeCalendarDay(String oid, SingleAsyncOperationRunnable runnable) {
        String operationId = UUID.randomUUID().toString().replaceAll("-", "");
        addOperation(new EPAsyncCalendarDayDeleteOperation(operationId, oid, this), runnable);
    }

    /**
     * @return the current list of calendar days
     */
    public List<CalendarDay> getAllCalendarDay() {
        // This is the live backing list, not a copy; changes made by the caller act directly on
        // the manager's store.
        return mDayList;
    }

    /**
     * Getter of a stored calendar day by its OID
     *
     * @param oid The oid of the calendar day
     * @return the calendar day, or null if not found
     */
    public CalendarDay getCalendarDayByOid(String oid) {
        if (oid == null) {
            return null;
        }
        return mCalendarById.get(oid);
    }

    /**
     * Register a calendar day to the this manager
     *
     * @param calDay the calendar day to add
     */
    public void addDayToManager(CalendarDay calDay) {
        if (calDay == null) {
            return;
        }
        // Removing first keeps the list free of duplicates when the same day is added again;
        // removal depends on CalendarDay equality, while the map is keyed by OID.
        mDayList.remove(calDay);
        mDayList.add(calDay);

        // A day whose OID equals an earlier one replaces that entry in the map, even if the
        // earlier day is still in the list.
        mCalendarById.put(calDay.getOid(), calDay);
    }

    /**
     * Set all calendar day to the the list on this manager
     *
     * @param dayList list of all calendar to registrer in this manager
     */
    public void setDayList(List<CalendarDay> dayList) {
        // Both stores are cleared first, so passing null empties the manager instead of leaving
        // the previous days in place.
        mDayList.clear();
        mCalendarById.clear();
        if (dayList == null) {
            return;
        }
        mDayList.addAll(dayList);
        // Days are indexed from mDayList after the copy, so if two days share an OID the later one
        // wins in the map.
        for (CalendarDay day : mDayList) {
            mCalendarById.put(day.getOid(), day);
        }
    }

    /**
     * Register listener
     *
     * @param listener {@link CalendarDayManagerListener}
     */
    public void registerListener(CalendarDayManagerListener listener) {
        // Listeners are kept as keys of a concurrent map, so registering the same listener twice
        // stores it once, and listeners may be added or removed while a notification loop is
        // iterating.
        mListeners.put(listener, listener);
    }

    /**
     * Unregister listener
     *
     * @param listener {@link CalendarDayManagerListener}
     */
    public void unregisterListener(CalendarDayManagerListener listener) {
        mListeners.remove(listener);
    }

    /**
     * Notify that the current calendar was created
     */
    public void notifyCalendarCreatedEvent() {
        Set<CalendarDayManagerListener> mapkeys = mListeners.keySet();
        for (CalendarDayManagerListener listener : mapkeys) {
            listener.onCalendarCreatedEvent();
        }
    }

    /**
     * Notify that the current calendar was updated
     */
    public void notifyCalendarUpdatedEvent() {
        Set<CalendarDayManagerListener> mapkeys = mListeners.keySet();
        for (CalendarDayManagerListener listener : mapkeys) {
            listener.onCalendarUpdatedEvent();
        }
    }

    /**
     * Notify that the current calendar was deleted
     */
    public void notifyCalendarDeletedEvent() {
        Set<CalendarDayManagerListener> mapkeys = mListeners.keySet();
        for (CalendarDayManagerListener listener : mapkeys) {
            listener.onCalendarDeletedEvent();
        }
    }

    /**
     * Notify all register listeners
     */
    public void notifyListeners() {
        // When several flags are set at once, only one specific callback fires per listener, with
        // create taking precedence over delete and delete over update; onCalendarEvent fires for
        // every listener even when no flag is set.
        Set<CalendarDayManagerListener> mapkeys = mListeners.keySet();
        for (CalendarDayManagerListener listener : mapkeys) {
            if (mReceiveCreateEvent) {
                listener.onCalendarCreatedEvent();
            } else if (mReceiveDeleteEvent) {
                listener.onCalendarDeletedEvent();
            } else if (mReceiveUpdateEvent) {
                listener.onCalendarUpdatedEvent();
            }

            listener.onCalendarEvent();

        }

        // The flags are reset only after every listener has been called, so all listeners see the
        // same event kind for this round.
        mReceiveCreateEvent = false;
        mReceiveDeleteEvent = false;
        mReceiveUpdateEvent = false;
    }


    @Override
    public void initialize() {
        // Registration makes this manager receive polled events and request completions; it must
        // run before calendar events can refresh the list.
        PollManager.getInstance().registerEventListener(this);
        EPRequestManager.getInstance().registerListener(this);
    }

    @Override
    public void clear() {
        // Only the request listener is removed here; the poll event registration made in
        // initialize is left as it is.
        EPRequestManager.getInstance().unregisterListener(this);
        mListeners.clear();
        mDayList.clear();
        mCalendarById.clear();
    }

    @Override
    public void onRequestStarted(int id, String url) {

    }

    @Override
    public void onRequestError(EposError.Network reason) {

    }

    @Override
    public void onRequestComplete(int id, byte[] response, String mime, Map<String, String> headers) {
        // Responses are matched on the id of the last fetch started from onEventReceived; before
        // any event arrives the key is -1, and a completed fetch whose id was overwritten by a
        // newer event is ignored.
        if (id == mReqCalendarId) {
            // Listeners are told only when the list was processed successfully; on failure the
            // create, update and delete flags stay set and are used by the next notifyListeners
            // call.
            if (InitParserManager.getInstance().processCalendarDayList(response, headers)) {
                notifyListeners();
            }
        }
    }

    @Override
    public void onFetchError(EPRequest.Error err, int id, String response, EPError error) {

    }

    /**
     * Listener on events polled
     *
     * @param eventPoll event polled
     */
    @Override
    public void onEventReceived(EventPoll eventPoll) {

        // Only events whose calendar day OID passes canHandleObjectOID are handled; each accepted
        // event refetches the whole day list, and the returned request id replaces any earlier
        // one, so only the latest fetch is picked up in onRequestComplete.
        if (canHandleObjectOID(eventPoll.getCalendarDayOid())) {
            if ("CalendarDayCreatedEvent".equals(eventPoll.getEventName())) {
                mReceiveCreateEvent = true;
                mReqCalendarId = EPCalendarRequest.getCalendarDays();
            } else if ("CalendarDayDeletedEvent".equals(eventPoll.getEventName())) {
                mReceiveDeleteEvent = true;
                mReqCalendarId = EPCalendarRequest.getCalendarDays();
            } else if ("CalendarDayUpdatedEvent".equals(eventPoll.getEventName())) {
                mReceiveUpdateEvent = true;
                mReqCalendarId = EPCalendarRequest.getCalendarDays();
            }
        }
    }

    /**
     * Add or update a calendar day in the manager
     *
     * @param calendarDay The day to be added or updated
     */
    public void addOrUpdateDay(CalendarDay calendarDay) {
        // An existing day with the same OID is found by key and removed from the list by
        // reference, so the new object replaces it even when the two are not equal.
        CalendarDay c = getCalendarDayByOid(calendarDay.getOid());
        if (c != null) {
            mDayList.remove(c);

        }

        mCalendarById.put(calendarDay.getOid(), calendarDay);
        mDayList.add(calendarDay);

        // The event flags are usually all false here, so listeners get only onCalendarEvent unless
        // a polled event is still waiting for its fetch.
        notifyListeners();
    }

    /**
     * Delete a calendar day in the manager
     *
     * @param oid The oid of the day to be deleted
     */
    public void localDeleteDay(String oid) {

        // A missing OID is tolerated: the list and map are left unchanged, but listeners are still
        // notified.
        CalendarDay c = mCalendarById.get(oid);
        if (c != null) {
            mDayList.remove(c);

        }

        mCalendarById.remove(oid);

        notifyListeners();

    }


    @Override
    public void onEventReceived(Event event) {

    }
}

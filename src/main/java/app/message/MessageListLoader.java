/*
 * Instances switch role by kind, and the shared fields hold different types per role, so each
 * method works only on an instance of its own kind. Kind 0 answers a message-list API call:
 * response reads stored messages from TBL_MSG into MessageRecords and hands them with an m1 result
 * to a ResultCallback. The int constructor builds either a listener queue (kind 2), drained once
 * by notifyListeners under a lock on store, or a Request tracker whose paused flag makes
 * restartRequests hold requests in a list instead of starting them. Kind 3 chooses an
 * ObjectConstructor for a type, falling back in a fixed order from enum containers to no-arg
 * constructors, collection defaults and Unsafe allocation.
 */
package app.message;

import com.bumptech.glide.util.Util;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import app.json.EnumMapConstructor;
import app.json.EnumSetConstructor;

import android.database.Cursor;

import com.google.gson.internal.ReflectionAccessFilterHelper;
import com.google.gson.internal.UnsafeAllocator;
import com.google.gson.internal.reflect.ReflectionHelper;
import app.error.FailingConstructor;
import app.instance.UnavailableConstructor;
import app.model.MessageRecord;
import app.net.ApiCallback;
import app.prefs.Logger;
import app.repo.DialogRepo;

import com.bumptech.glide.request.Request;
import com.google.android.gms.internal.measurement.m1;
import com.google.gson.internal.ObjectConstructor;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Constructor;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.EnumMap;
import java.util.EnumSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.Set;
import java.util.SortedMap;
import java.util.SortedSet;
import java.util.WeakHashMap;
import java.util.concurrent.ConcurrentMap;
import java.util.concurrent.ConcurrentNavigableMap;

import org.json.JSONObject;

import java.util.TreeMap;
import java.util.TreeSet;
import app.notification.NotificationHelper;
import app.loader.ClientFactory;

/**
 * One class with four roles picked by kind, and store and queue change type with it. 0 is an
 * ApiCallback for message lists, 1 and other ints except 2 track Glide Requests, 2 is a listener
 * queue that locks on store, and 3 picks ObjectConstructors.
 */
public final class MessageListLoader implements ApiCallback {
    /**
     * 0 and 3 come from their own constructors; the int constructor takes any value, and toString
     * reads 1 and 3.
     */
    public final int kind;
    /**
     * Holds a ResultCallback for kind 0, a bare lock object for kind 2, a weak-key set of Requests
     * for other int kinds and a Map for kind 3; final, so the role is fixed at construction.
     */
    public final Object store;
    /**
     * Holds the NewMessageLoader for kind 0, a lazily created ArrayDeque of listeners for kind 2,
     * the ArrayList of held Requests for other int kinds and the filter list for kind 3.
     */
    public Object queue;
    /**
     * Kind 0 reads it as the READ_YN choice, kind 2 as "a drain is running", Request kinds as
     * "hold instead of begin", and kind 3 as "Unsafe allocation allowed".
     */
    public boolean paused;


    /**
     * paused starts false, so response lists rows with READ_YN='N'.
     */
    public MessageListLoader(NewMessageLoader loader1, ResultCallback listener) {
        this.kind = 0;
        this.queue = loader1;
        this.store = listener;
        this.paused = false;
    }

    /**
     * For kind 2 queue stays null until the first addListener; other kinds keep requests in a
     * WeakHashMap-backed set, which holds its elements only weakly.
     */
    public MessageListLoader(int i) {
        this.kind = i;
        switch (i) {
            case 2:
                this.store = new Object();
                break;
            default:
                this.store = Collections.newSetFromMap(new WeakHashMap());
                this.queue = new ArrayList();
                break;
        }
    }

    public MessageListLoader(Map map, boolean useUnsafe, List list) {
        this.kind = 3;
        this.store = map;
        this.paused = useUnsafe;
        this.queue = list;
    }

    /**
     * Interfaces are tested first because Class.getModifiers reports them as abstract too; a
     * concrete class gives null.
     */
    public static String describeUninstantiable(Class cls) {
        int modifiers = cls.getModifiers();
        if (Modifier.isInterface(modifiers)) {
            return "Interfaces can't be instantiated! Register an InstanceCreator or a TypeAdapter for this type. Interface name: " + cls.getName();
        } else if (!Modifier.isAbstract(modifiers)) {
            return null;
        } else {
            return "Abstract classes can't be instantiated! Register an InstanceCreator or a TypeAdapter for this type. Class name: " + cls.getName();
        }
    }

    /**
     * A null request counts as removed and nothing is cleared.
     */
    public boolean removeRequest(Request c2) {
        boolean remove;
        boolean removed = true;
        if (c2 == null) {
            return true;
        }
        remove = ((Set) this.store).remove(c2);
        // The list removal always runs; a request found in either collection is cleared and
        // reported true, e.g. present only in the set gives remove=true, so removed stays true.
        if (!((ArrayList) this.queue).remove(c2) && !remove) {
            removed = false;
        }
        if (removed) {
            c2.clear();
        }
        return removed;
    }

    /**
     * The fallback order matters: a concrete EnumSet subclass or EnumMap never reaches the no-arg
     * constructor lookup.
     */
    public ObjectConstructor createConstructor(TypeToken<?> typeToken) {
        Type type = typeToken.getType();
        Class<?> rawType = typeToken.getRawType();
        ObjectConstructor constructor = null;
        if (EnumSet.class.isAssignableFrom(rawType)) {
            constructor = new EnumSetConstructor(type);
        } else if (rawType == EnumMap.class) {
            constructor = new EnumMapConstructor(type);
        }
        if (constructor != null) {
            return constructor;
        }
        ReflectionAccessFilterHelper.getFilterResult((List) this.queue, rawType);
        ObjectConstructor defaultConstructor = null;
        // Abstract types skip the constructor lookup because newInstance could not build them.
        if (!Modifier.isAbstract(rawType.getModifiers())) {
            try {
                Constructor<?> declaredConstructor = rawType.getDeclaredConstructor(new Class[0]);
                String str = null;
                try {
                    // A failure here is wrapped in a FailingConstructor carrying the message
                    // instead of being thrown from this method.
                    declaredConstructor.setAccessible(true);
                } catch (Exception e) {
                    str = "Failed making constructor '" + ReflectionHelper.constructorToString(declaredConstructor) + "' accessible; either increase its visibility or write a custom InstanceCreator or TypeAdapter for its declaring type: " + e.getMessage();
                }
                if (str != null) {
                    defaultConstructor = new FailingConstructor(str, 2);
                } else {
                    // Each call makes a new instance; a reflective failure is rethrown unchecked
                    // with the constructor named.
                    defaultConstructor = () -> { try { return declaredConstructor.newInstance(); } catch (Exception e) { throw new RuntimeException("Failed to invoke constructor " + ReflectionHelper.constructorToString(declaredConstructor), e); } };
                }
            } catch (NoSuchMethodException ignored) {
                defaultConstructor = null;
            }
        }
        if (defaultConstructor != null) {
            return defaultConstructor;
        }
        // Subtypes are tested before their supertypes: SortedSet before Set, and
        // ConcurrentNavigableMap before ConcurrentMap and SortedMap, since it extends both; any
        // other Collection, such as List, gets an ArrayList.
        if (Collection.class.isAssignableFrom(rawType)) {
            if (SortedSet.class.isAssignableFrom(rawType)) {
                return () -> new TreeSet<>();
            }
            if (Set.class.isAssignableFrom(rawType)) {
                return new ClientFactory(19);
            }
            if (Queue.class.isAssignableFrom(rawType)) {
                return new NotificationHelper(20);
            }
            return () -> new ArrayList<>();
        } else if (Map.class.isAssignableFrom(rawType)) {
            if (ConcurrentNavigableMap.class.isAssignableFrom(rawType)) {
                return new ClientFactory(20);
            }
            if (ConcurrentMap.class.isAssignableFrom(rawType)) {
                return new NotificationHelper(21);
            }
            if (SortedMap.class.isAssignableFrom(rawType)) {
                return () -> new TreeMap<>();
            }
            // The key type decides: Map<Integer, V> gets ClientFactory(21), while Map<String, V>
            // or a raw Map falls through to NotificationHelper(22).
            if (type instanceof ParameterizedType) {
                if (!String.class.isAssignableFrom(TypeToken.get(((ParameterizedType) type).getActualTypeArguments()[0]).getRawType())) {
                    return new ClientFactory(21);
                }
            }
            return new NotificationHelper(22);
        } else {
            // Plain types end here: interfaces and abstract classes get a FailingConstructor,
            // other classes need paused (Unsafe allowed) to be built.
            String describeUninstantiable = describeUninstantiable(rawType);
            if (describeUninstantiable != null) {
                return new FailingConstructor(describeUninstantiable, 1);
            }
            if (this.paused) {
                return () -> { try { return UnsafeAllocator.INSTANCE.newInstance(rawType); } catch (Exception e) { throw new RuntimeException("Unable to create instance of " + rawType, e); } };
            }
            return new UnavailableConstructor("Unable to create instance of " + rawType + "; usage of JDK Unsafe is disabled. Registering an InstanceCreator or a TypeAdapter for this type, adding a no-args constructor, or enabling usage of JDK Unsafe may fix this problem.");
        }
    }

    /**
     * Iterates a snapshot copy so the set can change during the loop; completed or cleared
     * requests are left alone, the rest are cleared and then restarted or, while paused, held in
     * the list.
     */
    public void restartRequests() {
        Iterator<?> it = Util.getSnapshot((Set) this.store).iterator();
        while (it.hasNext()) {
            Request c2 = (Request) it.next();
            if (!c2.isComplete() && !c2.isCleared()) {
                c2.clear();
                if (!this.paused) {
                    c2.begin();
                } else {
                    ((ArrayList) this.queue).add(c2);
                }
            }
        }
    }

    /**
     * queue is created on first use inside the lock, so concurrent adders share one deque.
     */
    public void addListener(OnCompleteListener listener) {
        synchronized (this.store) {
            if (((ArrayDeque) this.queue) == null) {
                this.queue = new ArrayDeque();
            }
            ((ArrayDeque) this.queue).add(listener);
        }
    }

    /**
     * The first block lets only one caller drain: it returns when no listener was ever added or
     * another drain has set paused.
     */
    public void notifyListeners(Task task) {
        synchronized (this.store) {
            if (((ArrayDeque) this.queue) != null) {
                if (this.paused) {
                    return;
                }
                this.paused = true;
            } else {
                return;
            }
        }
        // Each poll takes the lock, but onComplete runs outside it, so listeners added meanwhile
        // by any thread are picked up by this same loop.
        while (true) {
            OnCompleteListener listener;
            synchronized (this.store) {
                listener = (OnCompleteListener) ((ArrayDeque) this.queue).poll();
                if (listener == null) {
                    // Clearing paused in the same lock as the empty poll lets the next
                    // notifyListeners drain anew.
                    this.paused = false;
                    return;
                }
            }
            listener.onComplete(task);
        }
    }

    @Override  // app.net.ApiCallback
    public void response(String tranId, JSONObject json) {
        // With no ResultCallback the call only logs; no query runs.
        ResultCallback callback = (ResultCallback) store;
        if (callback == null) {
            Logger.log("callback is null");
            return;
        }
        NewMessageLoader loader = (NewMessageLoader) queue;
        m1 rtn = new m1(5, tranId, BaseManager.getMsg(json));
        DialogRepo manager = DialogRepo.getInstance(loader.context);
        // Only one read state is listed per call: false gives unread rows, true gives read rows.
        String string = paused ? "Y" : "N";
        m1 dbConn = manager.instanceId;

        // The CAST orders message ids numerically, so among equal REG_DATE values "10" comes
        // before "9" instead of after it as text would.
        Cursor cursor = dbConn.rawQuery("SELECT *  FROM TBL_MSG WHERE MSG_GRP_CD!='999999' AND DEL_YN='N' AND READ_YN='" + string + "' ORDER BY REG_DATE DESC, CAST(USER_MSG_ID AS INTEGER) DESC");
        ArrayList<MessageRecord> list = new ArrayList<MessageRecord>();
        // On an empty result the cursor is already after last, so the loop is skipped and an empty
        // list is delivered.
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            list.add(new MessageRecord(cursor));
            cursor.moveToNext();
        }
        // The cursor is closed before the callback, so records must already hold their values.
        cursor.close();
        callback.onResult(rtn, list);
    }

    @Override
    public String toString() {
        // Kind 1 reports the tracked request count and paused flag, kind 3 shows the map, and
        // other kinds use the default form.
        switch (this.kind) {
            case 1:
                return super.toString() + "{numRequests=" + ((Set) this.store).size() + ", isPaused=" + this.paused + "}";
            case 3:
                return ((Map) this.store).toString();
            default:
                return super.toString();
        }
    }

}

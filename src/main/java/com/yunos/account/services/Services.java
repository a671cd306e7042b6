/*
 * Binds Android services from a worker thread and returns their typed interface, tracking each
 * connection so it can be unbound later. getService checks its arguments, registers
 * application-wide callbacks once, binds, waits for the binder and converts it through
 * ServiceUtils. A connection made from an Activity context is filed under that activity in
 * activityConnections and released by unbindActivity. Any other connection is keyed by a
 * ServiceReference to the returned interface and released by unbindCollected once that reference
 * reaches referenceQueue. Each completed getService call and each activity release with
 * connections also drains that queue, so the static maps shared by all callers shrink as services
 * are dropped.
 */
package com.yunos.account.services;

import sylanix.sdk.ActivityLifecycleListener;
import sylanix.sdk.ComponentCallbacksListener;
import sylanix.sdk.TrackableServiceConnection;
import sylanix.sdk.ServiceReference;
import sylanix.sdk.ServiceUtils;
import sylanix.sdk.ThreadUtil;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Build;
import android.os.IBinder;
import android.os.IInterface;

import java.lang.ref.Reference;
import java.lang.ref.ReferenceQueue;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeoutException;

public class Services
{
    public Services()
    {
    }

    /**
     * Returns null when the bind is refused or no binder arrives in time, while conversion
     * failures surface as RuntimeException.
     */
    public static <T extends IInterface> T getService(Context context, Class<T> serviceInterface,
            String serviceName, TrackableServiceConnection.ServiceConnectionCallback
            serviceConnectionCallback)
    {
        if (context == null)
        {
            throw new IllegalArgumentException("Context is null");
        }
        if (serviceInterface == null)
        {
            throw new IllegalArgumentException("Service interface is null");
        }
        // Waiting here would deadlock, because Android delivers connection callbacks on the main
        // thread and waitForBinder blocks the caller.
        if (ThreadUtil.isMainThread())
        {
            throw new InvocationOnMainThreadException();
        }
        registerCallbacks(context);

        // Bind service.
        TrackableServiceConnection connection = new TrackableServiceConnection(serviceConnectionCallback);
        Intent intent = ServiceUtils.buildBindIntent(context, serviceInterface, serviceName);
        T service = null;
        // A false return means no service matched, and the unbind still releases the connection
        // record the system may hold.
        if (!context.bindService(intent, connection, Context.BIND_AUTO_CREATE))
        {
            context.unbindService(connection);
        }
        else
        {
            // Connections from an activity context are parked per activity so unbindActivity can
            // release them together, and null means the context leads to no Activity.
            final Activity activity = ServiceUtils.findActivity(context);
            if (activity != null)
            {
                synchronized (activityConnections)
                {
                    List<ServiceConnection> connections = activityConnections.get(activity);
                    if (connections == null)
                    {
                        connections = new ArrayList<>();
                        activityConnections.put(activity, connections);
                    }

                    connections.add(connection);
                }
            }

            // Use binder to get interface.
            IBinder binder = null;
            try
            {
                // The limit passed is 1000 * 10 = 10000.
                binder = connection.waitForBinder(1000 * 10);
            }
            catch (TimeoutException e)
            {
                // On timeout or interrupt, a connection owned by an activity stays in its list for
                // unbindActivity, while any other is unbound at once, and either way the caller
                // gets null.
                if (activity == null)
                    context.unbindService(connection);
                return service;
            }
            catch (InterruptedException e)
            {
                if (activity == null)
                    context.unbindService(connection);
                return service;
            }

            try
            {
                service = ServiceUtils.toServiceInterface(binder, serviceInterface);
            }
            catch (ClassNotFoundException e)
            {
                throw new RuntimeException(e);
            }
            catch (IllegalAccessException e)
            {
                throw new RuntimeException(e);
            }
            catch (NoSuchMethodException e)
            {
                throw new RuntimeException(e);
            }
            catch (InvocationTargetException e)
            {
                // Rethrows a RuntimeException raised inside the reflective call so callers see its
                // original type, while checked causes stay wrapped.
                Throwable targetException = e.getTargetException();
                if ((targetException instanceof RuntimeException))
                {
                    throw ((RuntimeException)targetException);
                }
                throw new RuntimeException(e);
            }
            if (activity == null)
            {
                // Not tied to an activity: unbind once the service object is collected.
                referenceConnections.put(new ServiceReference<>(service, referenceQueue), connection);
                connection.error = new Throwable();
            }
            // Opportunistically releases connections whose service objects were already collected,
            // including ones from earlier calls.
            unbindCollected(context);
        }

        return service;
    }

    public static void unbindActivity(Activity context)
    {
        unbindActivityConnections(context);
    }

    public static void releaseCollectedConnections(Context context)
    {
        unbindCollected(context);
    }

    private static void unbindActivityConnections(Activity context)
    {
        // Removing the list first makes a repeat call for the same activity do nothing.
        List<ServiceConnection> connections = activityConnections.remove(context);
        if ((connections != null) && (!connections.isEmpty()))
        {
            Iterator<ServiceConnection> iterator = connections.iterator();
            while (iterator.hasNext()) {
                // Each unbind is isolated so one failing connection does not stop the rest from
                // being released.
                try
                {
                    context.unbindService(iterator.next());
                }
                catch (RuntimeException e)
                {
                }
            }
            // The application context drains the queue, since the activity itself is being
            // released.
            unbindCollected(context.getApplication());
        }
    }

    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    private static void registerCallbacks(Context context)
    {
        // The unlocked check of the volatile flag skips the lock after registration, and the
        // second check under the lock stops two threads registering twice. Below API 14 the flag
        // stays false, so every call re-enters the lock without registering.
        if (!callbacksRegistered) {
            synchronized (lock)
            {
                if ((!callbacksRegistered) && (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH))
                {
                    Application application = ServiceUtils.getApplication(context);
                    application.registerComponentCallbacks(new ComponentCallbacksListener(application));
                    application.registerActivityLifecycleCallbacks(new ActivityLifecycleListener());
                    callbacksRegistered = true;
                }
            }
        }
    }

    private static void unbindCollected(Context context)
    {
        for (;;)
        {
            // poll never blocks, so the loop ends as soon as no enqueued reference is left.
            Reference<?> reference = referenceQueue.poll();
            if (reference == null)
            {
                break;
            }

            // The enqueued reference object itself is the map key, and one not found yields null
            // and is skipped.
            TrackableServiceConnection connection = referenceConnections.remove(reference);
            if (connection != null)
                context.unbindService(connection);
        }
    }

    /**
     * Thrown by getService when it is called on the main thread.
     */
    public static class InvocationOnMainThreadException
            extends RuntimeException
    {
        private static final long serialVersionUID = -2830620447552102268L;
    }


    /**
     * Both maps are filled by getService and emptied by the unbind paths, and all state here is
     * static and shared by every caller in the process.
     */
    private static final Map<Activity, List<ServiceConnection>>      activityConnections;
    private static       Object                                      lock             = new Object();
    private static final Map<ServiceReference<IInterface>, TrackableServiceConnection> referenceConnections;
    private static final ReferenceQueue<Object>                      referenceQueue;
    private static volatile     boolean                              callbacksRegistered;
    private final static        String                               tag = Services.class.getSimpleName();

    /**
     * The maps are synchronized because getService runs on worker threads, and the get-then-put in
     * getService also locks activityConnections so two threads cannot create separate lists for
     * one activity.
     */
    static
    {
        // Allocate.
        activityConnections = Collections.synchronizedMap(new HashMap<Activity, List<ServiceConnection>>());

        // Protect multiple threads visiting.
        referenceConnections = Collections.synchronizedMap(new HashMap<ServiceReference<IInterface>, TrackableServiceConnection>());

        // References queue.
        referenceQueue = new ReferenceQueue<>();
    }
}

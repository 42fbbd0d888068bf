/*
 * prepare is called before a test uses SDK downloads. It puts a working FileDownloader service
 * into the test process and clears state that outlives a single test. It creates the service
 * itself, routes the service's messages straight to the app side, and tells Robolectric to hand
 * the service's binder to bindService. It also hands the same binder to a proxy that is still
 * connected from an earlier test. Finally, it empties the SDK's download queue and FileProvider's
 * cache through reflection.
 */
package com.braronix.game;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import androidx.core.content.FileProvider;

import com.braronix.sdk.download.DownloadControl;
import com.liulishuo.filedownloader.FileDownloadServiceProxy;
import com.liulishuo.filedownloader.FileDownloader;
import com.liulishuo.filedownloader.MessageSnapshotGate;
import com.liulishuo.filedownloader.message.MessageSnapshotFlow;
import com.liulishuo.filedownloader.services.FileDownloadService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.Map;

/**
 * What a device gives the SDK's downloads and Robolectric does not: FileDownloader's download
 * service (Robolectric answers bindService with a null binder, on which FileDownloader fails), run
 * here in the test's process; and, since every test has new app folders while the libraries keep
 * their state for the whole JVM, no state left from an earlier test.
 */
final class DownloadHost {

    private DownloadHost() {
    }

    static void prepare() {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(app, FileDownloadService.SeparateProcessService.class);
        // setupService creates the service and runs its start-up, so onBind returns a real binder
        // instead of null.
        IBinder binder = Robolectric.setupService(FileDownloadService.SeparateProcessService.class).onBind(intent);
        // service and app share one process: the download messages go to the app's side directly,
        // as FileDownloader's first task sets up (a new service takes them over)
        MessageSnapshotFlow.getImpl().setReceiver(new MessageSnapshotGate());
        // From here on, bindService for this intent delivers this binder, so the first connection
        // FileDownloader makes reaches the in-process service.
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent, intent.getComponent(), binder);
        if (FileDownloader.getImpl().isServiceConnected()) {
            // the service an earlier test bound went with its application: connect this one instead
            ((ServiceConnection) field(FileDownloadServiceProxy.class, "handler", FileDownloadServiceProxy.getImpl()))
                    .onServiceConnected(intent.getComponent(), binder);
        }
        // Tasks queued by an earlier test would otherwise stay in the SDK's queue.
        DownloadControl.getImpl().getDownloadQueue().clear();
        // FileProvider keeps the folders it found first; this test's app has its own
        ((Map<?, ?>) field(FileProvider.class, "sCache", null)).clear();
    }

    /**
     * Reads a private field by reflection; owner is null for a static field. Any reflection
     * failure becomes an AssertionError, so the test fails at once and shows the cause.
     */
    private static Object field(Class<?> type, String name, Object owner) {
        try {
            Field field = type.getDeclaredField(name);
            field.setAccessible(true);
            return field.get(owner);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}

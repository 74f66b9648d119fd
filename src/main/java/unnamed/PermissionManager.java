/*
 * Runs runtime permission requests for the whole app. request answers granted names at once. For
 * the others, it opens ShadowActivity with the names not already awaiting an answer. That activity
 * later calls onRequestPermissionsResult, which completes the matching pending subjects. Pending
 * answers are held per name in one lock-guarded map, so concurrent requests for the same name
 * share one prompt.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;

import com.ixbetia.permissionlib.ShadowActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.subjects.ReplaySubject;

/**
 * Asks the system for runtime permissions through ShadowActivity and hands each answer back as a
 * Permission on an Observable. Permissions already granted are answered at once.
 */
public class PermissionManager {

  private static PermissionManager instance;

  private final Context context;
  /**
   * A name stays here from its first unanswered request until its result arrives; while it is
   * here, further requests for it start no new activity.
   */
  private final Map<String, ReplaySubject<Permission>> pending = new HashMap<>();

  private PermissionManager(Context context) {
    // Keeps the application context when there is one, so the singleton does not hold on to an
    // activity; only the first caller's context is used.
    this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
  }

  public static synchronized PermissionManager getInstance(Context context) {
    if (instance == null) {
      instance = new PermissionManager(context);
    }
    return instance;
  }

  /**
   * Before Android 6 every permission in the manifest counts as granted.
   */
  public boolean isGranted(String permission) {
    if (Build.VERSION.SDK_INT < 23) {
      return true;
    }
    return context.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
  }

  /**
   * One Permission per name, in the given order; completes after the last answer.
   */
  public Observable<Permission> request(String... permissions) {
    List<Observable<Permission>> results = new ArrayList<>();
    List<String> toAsk = new ArrayList<>();
    synchronized (pending) {
      for (String permission : permissions) {
        if (isGranted(permission)) {
          results.add(Observable.just(new Permission(permission, true)));
          continue;
        }
        ReplaySubject<Permission> subject = pending.get(permission);
        if (subject == null) {
          // A ReplaySubject keeps the answer, so subscribers that arrive after it still receive
          // it.
          subject = ReplaySubject.create();
          pending.put(permission, subject);
          toAsk.add(permission);
        }
        results.add(subject);
      }
    }
    if (!toAsk.isEmpty()) {
      Intent intent = new Intent(context, ShadowActivity.class);
      intent.putExtra("permissions", toAsk.toArray(new String[toAsk.size()]));
      // Required when starting an activity from a context that is not an activity.
      intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      context.startActivity(intent);
    }
    // concat emits in argument order and waits on each answer, so a granted name listed after a
    // pending one is emitted only after that answer comes.
    return Observable.concat(Observable.from(results));
  }

  /**
   * Called by ShadowActivity with the system's answer.
   */
  public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    for (int i = 0; i < permissions.length; i++) {
      ReplaySubject<Permission> subject;
      synchronized (pending) {
        subject = pending.remove(permissions[i]);
      }
      if (subject == null) {
        continue;
      }
      // A missing grant entry counts as denied.
      boolean granted = i < grantResults.length && grantResults[i] == PackageManager.PERMISSION_GRANTED;
      subject.onNext(new Permission(permissions[i], granted));
      subject.onCompleted();
    }
  }
}

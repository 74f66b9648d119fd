/*
 * Builds content URIs for files through FileProvider, using the package name plus ".provider" as
 * authority, which must match the provider declared in the manifest.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.content.FileProvider;

import java.io.File;

public class FileProviderUtil {

  public static String getAuthority(Context context) {
    return context.getPackageName() + ".provider";
  }

  public static Intent attachFileUri(Context context, File targetFile, Intent intent) {
    Uri uri = FileProvider.getUriForFile(context, getAuthority(context), targetFile);
    // Grants read and write to the app's own package, while the intent carries only the read flag
    // for its receiver.
    context.grantUriPermission(context.getPackageName(), uri,
        Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
    return intent;
  }

  public static Uri getFileUri(Context context, File file) {
    return FileProvider.getUriForFile(context, getAuthority(context), file);
  }
}

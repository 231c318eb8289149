/*
 * Wraps a Context and uses it for three separate jobs. It acts as a SQLite open-helper factory
 * that moves each database into the no-backup directory. It also answers package queries, such as
 * whether the binder caller is an instant app. Finally, it finds the single available
 * CredentialProvider declared in this package's service metadata. The Byte constructor and mode 1
 * store the context unchecked, while any other mode checks it for null first.
 */
package app.support

import android.content.Context
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.os.Binder
import android.os.Process
import android.text.TextUtils
import android.util.Log
import androidx.credentials.CredentialProvider
import androidx.sqlite.db.SupportSQLiteOpenHelper
import androidx.sqlite.db.framework.FrameworkSQLiteOpenHelperFactory
import com.google.android.gms.common.internal.Preconditions
import com.google.android.gms.common.wrappers.InstantApps

class CredentialProviderFactory : SupportSQLiteOpenHelper.Factory {

  @JvmField
  val ctx: Context

  constructor(ctx: Context, marker: Byte) {
    this.ctx = ctx
  }

  constructor(ctx: Context, mode: Int) {
    when (mode) {
      1 -> this.ctx = ctx
      else -> {
        Preconditions.checkNotNull(ctx)
        this.ctx = ctx
      }
    }
  }

  override fun create(configuration: SupportSQLiteOpenHelper.Configuration): SupportSQLiteOpenHelper {
    // A missing callback fails with IllegalArgumentException before the name is checked.
    val callback = configuration.callback as SupportSQLiteOpenHelper.Callback? ?: throw IllegalArgumentException("Must set a callback to create the configuration.")
    // A null or empty name fails the require below, because a no-backup database needs a named
    // file.
    val name = configuration.name as String?
    require(!TextUtils.isEmpty(name)) {
      "Must set a non-null database name to a configuration that uses the no backup directory."
    }
    // Same configuration, but stored in the no-backup directory
    val noBackup = SupportSQLiteOpenHelper.Configuration.builder(ctx).name(name).callback(callback).noBackupDirectory(true).build()
    // Only the name, callback and no-backup flag are copied from the incoming configuration, so
    // its other settings do not reach the built helper.
    return FrameworkSQLiteOpenHelperFactory().create(noBackup)
  }

  @Throws(PackageManager.NameNotFoundException::class)
  fun getPackageInfo(flags: Int, packageName: String): PackageInfo {
    return ctx.getPackageManager().getPackageInfo(packageName, flags)
  }

  fun isCallerInstantApp(): Boolean {
    // If the calling uid matches this process's uid, the call comes from this app, so its own
    // context answers the question.
    return if (Binder.getCallingUid() == Process.myUid()) {
      InstantApps.isInstantApp(ctx)
    } else {
      val nameForUid = ctx.getPackageManager().getNameForUid(Binder.getCallingUid())
      // An unknown uid gives a null package name, which yields false.
      nameForUid?.let { ctx.getPackageManager().isInstantApp(it) }?:false
    }
  }

  fun getAvailableProvider(): CredentialProvider? {
    val packageManager = ctx.getPackageManager()
    val v = ctx.getPackageName()
    val pos = packageManager.getPackageInfo(v, PackageManager.GET_META_DATA or PackageManager.GET_SERVICES)
    val last = mutableListOf<String>()
    pos.services?.forEach { service ->
      if (service.metaData != null) {
        val info = service.metaData.getString("androidx.credentials.CREDENTIAL_PROVIDER_KEY")
        if (info != null) {
          last.add(info)
        }
      }
    }
    // The same class declared by several services is counted once.
    val classNames = last.distinct()
    if (classNames.isEmpty()) {
      return null
    }
    var providerOnDevice: CredentialProvider? = null
    classNames.forEach { name ->
      runCatching {
        val clazz: Class<*> = Class.forName(name)
        // Each declared class needs a public constructor that takes a single Context.
        val constructor = clazz.getConstructor(Context::class.java)
        val instance: CredentialProvider = constructor.newInstance(ctx) as CredentialProvider
        if (instance.isAvailableOnDevice()) {
          if (providerOnDevice != null) {
            Log.i("CredProviderFactory", "Only one active OEM CredentialProvider allowed")
            return null
          } else {
            providerOnDevice = instance
          }
        }
      }
    }
    return providerOnDevice
  }
}

package app.support

import K2.J_2
import K2.S_2
import K2.g0_2
import android.content.Context
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.os.Binder
import android.os.Process
import android.text.TextUtils
import android.util.Log
import androidx.credentials.CredentialProvider

class CredentialProviderFactory : f0.a {

  @JvmField
  val ctx: Context

  constructor(ctx: Context, marker: Byte) {
    this.ctx = ctx
  }

  constructor(ctx: Context, mode: Int) {
    when (mode) {
      1 -> this.ctx = ctx
      else -> {
        gms.broker.B_2.h(ctx)
        this.ctx = ctx
      }
    }
  }

  override fun a(configuration: S_2): f0.b_2 {
    // A configuration without a callback is rejected before the database name is checked.
    val callback = configuration.d as A6.i_2? ?: throw IllegalArgumentException("Must set a callback to create the configuration.")
    val name = configuration.a as String?
    require(!TextUtils.isEmpty(name)) {
      "Must set a non-null database name to a configuration that uses the no backup directory."
    }
    // Same configuration, but stored in the no-backup directory
    val noBackup = S_2(ctx, name, callback, true)
    return g0.e_2(noBackup.b as Context, noBackup.a as String?, noBackup.d as A6.i_2?, noBackup.c)
  }

  @Throws(PackageManager.NameNotFoundException::class)
  fun getPackageInfo(flags: Int, packageName: String): PackageInfo {
    return ctx.getPackageManager().getPackageInfo(packageName, flags)
  }

  fun isCallerInstantApp(): Boolean {
    return if (Binder.getCallingUid() == Process.myUid()) {
      t2.a.g(ctx)
    } else {
      val nameForUid = ctx.getPackageManager().getNameForUid(Binder.getCallingUid())
      // getNameForUid returns null for an unknown uid, which counts as not an instant app.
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
    // Several services may declare the same class; deduplicating keeps one class from being
    // counted as two available providers.
    val classNames = last.distinct()
    // No service in this package declares a provider class.
    if (classNames.isEmpty()) {
      return null
    }
    var providerOnDevice: CredentialProvider? = null
    classNames.forEach { name ->
      runCatching {
        val clazz: Class<*> = Class.forName(name)
        val constructor = clazz.getConstructor(Context::class.java)
        val instance: CredentialProvider = constructor.newInstance(ctx) as CredentialProvider
        if (instance.isAvailableOnDevice()) {
          // When two providers report available, neither is returned; the non-local return leaves
          // the method with null.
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

  fun getInstanceComponent(): J_2 {
    val component = g0_2.r(ctx, null, null).i
    g0_2.k(component)
    return component
  }
}

/*
 * Maps nullable MFA enrollment records to PhoneMfaInfo or TotpMfaInfo, and also serves as a
 * component factory, an instance factory and a trace section starter. toMfaInfoList runs toMfaInfo
 * over a list and collects only the entries it can map.
 */
package app.util

import android.os.Trace
import android.text.TextUtils
import app.trace.TraceLabelFormatter
import com.google.android.gms.common.internal.Preconditions
import com.google.android.gms.internal.firebase_auth_api.zzahq
import components.ComponentContainer
import components.ComponentFactory
import mfa.MfaInfo
import mfa.PhoneMfaInfo
import mfa.TotpMfaInfo
import tracing.SectionTracer

object FirebaseAuthMapper : InstanceFactory, ComponentFactory, SectionTracer {
    /**
     * Android requires a matching Trace.endSection on the same thread for each section begun.
     */
    fun beginTrace(label: String) {
        Trace.beginSection(TraceLabelFormatter.format(label))
    }

    fun toMfaInfoList(mfaEnrollments: List<zzahq?>?): ArrayList<MfaInfo> {
        val mfaInfoList = ArrayList<MfaInfo>()
        // A null list yields an empty list, and null or unmatched entries are skipped, so the
        // result can be shorter than the input.
        mfaEnrollments?.let {
            for (mfaEnrollment in it) {
                toMfaInfo(mfaEnrollment)?.let { mfaInfo -> mfaInfoList.add(mfaInfo) }
            }
        }
        return mfaInfoList
    }

    fun toMfaInfo(mfaEnrollment: zzahq?): MfaInfo? {
        if (mfaEnrollment == null) {
            return null
        }
        // Phone info is used when zze is non-empty; TOTP is used only when zze is empty and zzb is
        // non-null; otherwise the result is null. The two constructors take zza, zzd and zzc in
        // different orders.
        return if (!TextUtils.isEmpty(mfaEnrollment.zze())) {
            PhoneMfaInfo(
                mfaEnrollment.zza(),
                mfaEnrollment.zzd(),
                mfaEnrollment.zzc(),
                Preconditions.checkNotEmpty(mfaEnrollment.zze())
            )
        } else if (mfaEnrollment.zzb() != null) {
            TotpMfaInfo(
                mfaEnrollment.zzd(),
                mfaEnrollment.zzc(),
                mfaEnrollment.zza(),
                Preconditions.checkNotNull(mfaEnrollment.zzb(), "totpInfo cannot be null.")
            )
        }
        else {
            null
        }
    }

    override fun create(container: ComponentContainer): Any {
        // Returns a new MlKitThreadPool on each call.
        return com.google.mlkit.common.sdkinternal.MlKitThreadPool()
    }

    override fun createInstance(): MutableMap<Any, Any> {
        return mutableMapOf()
    }
}

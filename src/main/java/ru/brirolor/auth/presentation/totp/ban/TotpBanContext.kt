/*
 * Carries the ban end time together with the TotpContext to resume with, in a Parcelable form that
 * can be stored in fragment arguments.
 */
package ru.brirolor.auth.presentation.totp.ban

import android.os.Parcel
import android.os.Parcelable

import org.threeten.bp.OffsetDateTime

import ru.brirolor.auth.presentation.totp.TotpContext

internal class TotpBanContext(val banEndedAt: OffsetDateTime, val totpContext: TotpContext) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }
    
    override fun writeToParcel(dest: Parcel, flags: Int) {
        // The write order must match createFromParcel: the serialized end time comes first, then
        // the TotpContext fields.
        dest.writeSerializable(banEndedAt)
        totpContext.writeToParcel(dest, 0)
    }
    
    class Creator : Parcelable.Creator<TotpBanContext> {
        
        override fun createFromParcel(source: Parcel): TotpBanContext {
            // Reads in write order, and TotpContext.CREATOR continues from where the end time
            // ended in the same parcel.
            return TotpBanContext(
                banEndedAt = source.readSerializable() as OffsetDateTime,
                totpContext = TotpContext.CREATOR.createFromParcel(source))
        }
        
        override fun newArray(size: Int): Array<TotpBanContext?> {
            return arrayOfNulls(size)
        }
    }
    
    companion object {
        
        @JvmField
        val CREATOR: Parcelable.Creator<TotpBanContext> = Creator()
    }
}

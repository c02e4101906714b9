/*
 * Models a protection site, with an optional diagnosis and a list of profiles, that can be built
 * from a JSON object or restored from an Android Parcel. createFromJSON fills missing fields with
 * empty strings or false, falls back from "siteId" to "id" and from "label" to "name", and passes
 * the nested objects to the Diagnosis and Profile factories. writeToParcel and
 * CREATOR.createFromParcel must handle the fields in exactly the same order. The optional
 * diagnosis is preceded by a 0/1 presence flag and the profiles by their count, and both nested
 * types are written inline inside the site's parcel data.
 */
package com.drarefen.epos.models

import android.os.Parcel
import android.os.Parcelable
import org.json.JSONObject

/**
 * Lorvivik Protect Site Details - modèle d'un site Lorvivik Protect
 *
 * Inclut notamment:
 * - siteId: identifiant du site
 * - securityLevel: niveau de sécurité
 * - diagnosisStatus: statut du diagnostic
 * - diagnosisMessage: message d'information sur le diagnostic
 * - diagnosis: détails du diagnostic (mainStatus, mainMessage)
 * - profiles: liste des profils de sécurité (type et état activé)
 * - shutterAutomaticEnabled: état de la fermeture automatique des volets
 * - label: nom/libellé du site
 */
data class EPLorvivikProtectSite(
    val siteId: String,
    val securityLevel: String,
    val diagnosisStatus: String,
    val diagnosisMessage: String,
    val diagnosis: Diagnosis?,
    val profiles: List<Profile>,
    val shutterAutomaticEnabled: Boolean,
    val label: String
) : Parcelable {

    /**
     * Diagnostic du site Lorvivik Protect
     */
    data class Diagnosis(
        val mainStatus: String,
        val mainMessage: String
    ) : Parcelable {

        /**
         * Writes both strings in declaration order, and CREATOR reads them back in that order; the
         * outer site calls this inline right after its presence flag.
         */
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(mainStatus)
            parcel.writeString(mainMessage)
        }

        override fun describeContents(): Int = 0

        companion object {
            @JvmField
            val CREATOR = object : Parcelable.Creator<Diagnosis> {
                override fun createFromParcel(p: Parcel): Diagnosis {
                    // The !! assertions hold for data written by writeToParcel, because both
                    // fields are non-null; a parcel laid out differently would throw
                    // NullPointerException here.
                    return Diagnosis(p.readString()!!, p.readString()!!)
                }

                override fun newArray(size: Int): Array<Diagnosis?> {
                    return arrayOfNulls(size)
                }
            }

            /**
             * Returns null only when the object itself is null; any present object yields a
             * Diagnosis, and an absent key becomes an empty string.
             */
            @JvmStatic
            fun createFromJSON(json: JSONObject?): Diagnosis? {
                return if (json == null) {
                    null
                } else {
                    Diagnosis(
                        mainStatus = json.optString("mainStatus", ""),
                        mainMessage = json.optString("mainMessage", "")
                    )
                }
            }
        }
    }

    /**
     * Profil de sécurité du site Lorvivik Protect
     */
    data class Profile(
        val type: String,
        val enabled: Boolean
    ) : Parcelable {

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(type)
            // The boolean is stored as the int 1 or 0, and createFromParcel treats any non-zero
            // value as true.
            parcel.writeInt(if (enabled) 1 else 0)
        }

        override fun describeContents(): Int = 0

        companion object {
            @JvmField
            val CREATOR = object : Parcelable.Creator<Profile> {
                override fun createFromParcel(p: Parcel): Profile {
                    return Profile(p.readString()!!, p.readInt() != 0)
                }

                override fun newArray(size: Int): Array<Profile?> {
                    return arrayOfNulls(size)
                }
            }

            /**
             * A null object gives null, while a present object always gives a Profile, with a
             * missing "type" becoming "" and a missing "enabled" becoming false.
             */
            @JvmStatic
            fun createFromJSON(json: JSONObject?): Profile? {
                return if (json == null) {
                    null
                } else {
                    Profile(
                        type = json.optString("type", ""),
                        enabled = json.optBoolean("enabled", false)
                    )
                }
            }
        }
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<EPLorvivikProtectSite> {
            // Reads in the order writeToParcel writes: four strings, the diagnosis flag and body,
            // the profile count and each profile, the shutter int, then the label. Changing only
            // one side misaligns every later field.
            override fun createFromParcel(p: Parcel): EPLorvivikProtectSite {
                return EPLorvivikProtectSite(
                    siteId = p.readString()!!,
                    securityLevel = p.readString()!!,
                    diagnosisStatus = p.readString()!!,
                    diagnosisMessage = p.readString()!!,
                    diagnosis = if (p.readInt() == 0) null else Diagnosis.CREATOR.createFromParcel(p),
                    profiles = mutableListOf<Profile>().also { list ->
                        repeat(p.readInt()) {
                            // Each profile body is read inline, so the count read just before must
                            // match the number of profiles actually written.
                            list.add(Profile.CREATOR.createFromParcel(p))
                        }
                    },
                    shutterAutomaticEnabled = p.readInt() != 0,
                    label = p.readString()!!
                )
            }


            override fun newArray(size: Int): Array<EPLorvivikProtectSite?> {
                return arrayOfNulls(size)
            }
        }

        /**
         * Crée une instance de EPLorvivikProtectSite à partir d'un JSON
         *
         * @param json L'objet JSON à parser
         * @return Une instance de EPLorvivikProtectSite
         */
        @JvmStatic
        fun createFromJSON(json: JSONObject): EPLorvivikProtectSite {
            // An empty or absent "siteId" falls back to "id"; for example, {"id":"42"} gives
            // siteId "42", and if both keys are missing siteId is "".
            val siteId = json.optString("siteId", "").takeIf { it.isNotEmpty() }
                ?: json.optString("id", "")
            val securityLevel = json.optString("securityLevel", "")
            val diagnosisStatus = json.optString("diagnosisStatus", "")
            val diagnosisMessage = json.optString("diagnosisMessage", "")

            // Parse diagnosis
            val diagnosisJson = json.optJSONObject("diagnosis")
            // optJSONObject returns null for a missing or non-object "diagnosis", so diagnosis
            // then stays null.
            val diagnosis = Diagnosis.createFromJSON(diagnosisJson)

            // Parse profiles
            val profilesJsonArray = json.optJSONArray("profiles")
            val profiles = if (profilesJsonArray != null) {
                mutableListOf<Profile>().apply {
                    // An element that is not an object is replaced by an empty JSONObject, so it
                    // still adds a Profile with type "" and enabled false instead of being
                    // skipped; the list therefore has as many entries as the array.
                    for (i in 0 until profilesJsonArray.length()) {
                        Profile.createFromJSON(profilesJsonArray.optJSONObject(i) ?: JSONObject())
                            ?.let { add(it) }
                    }
                }
            } else {
                // A missing or non-array "profiles" gives an empty list, so profiles is never
                // null.
                emptyList()
            }

            // Parse shutterAutomaticEnabled
            val shutterAutomaticEnabled = json.optBoolean("shutterAutomaticEnabled", false)

            // Parse label
            val label = json.optString("label", "").takeIf { it.isNotEmpty() }
                ?: json.optString("name", "")

            // The label was chosen like siteId: an empty or absent "label" falls back to "name",
            // and then to "".
            return EPLorvivikProtectSite(
                siteId = siteId,
                securityLevel = securityLevel,
                diagnosisStatus = diagnosisStatus,
                diagnosisMessage = diagnosisMessage,
                diagnosis = diagnosis,
                profiles = profiles,
                shutterAutomaticEnabled = shutterAutomaticEnabled,
                label = label
            )
        }
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(siteId)
        parcel.writeString(securityLevel)
        parcel.writeString(diagnosisStatus)
        parcel.writeString(diagnosisMessage)
        // The 0/1 flag lets createFromParcel tell an absent diagnosis apart from one whose strings
        // are empty.
        if (diagnosis == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            diagnosis.writeToParcel(parcel, flags)
        }
        // The count is written first so the reader knows how many inline Profile records follow.
        parcel.writeInt(profiles.size)
        profiles.forEach {
            it.writeToParcel(parcel, flags)
        }
        parcel.writeInt(if (shutterAutomaticEnabled) 1 else 0)
        parcel.writeString(label)
    }

    override fun describeContents(): Int = 0
}

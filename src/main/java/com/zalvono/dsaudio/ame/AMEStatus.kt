/*
 * Turns a parsed status body into an immutable AMEStatus by reading each of its getters once in
 * fromVo. With no body, the fixed dsm6 status is returned instead. The constructor is private, so
 * fromVo and dsm6 are the only ways to get an instance.
 */
package com.zalvono.dsaudio.ame

import com.zalvono.dsaudio.datasource.network.vo.api.AMEStatusV5Vo
import com.zalvono.dsaudio.datasource.network.vo.api.BaseAMEStatusVo

class AMEStatus private constructor(
    val isInfo5: Boolean,
    val isAmeInstalled: Boolean,
    val hasLicense: Boolean,
    val hasAAC: Boolean,
    val isAacActivated: Boolean,
    val isAmeBroken: Boolean,
    val ameMajorVersion: Int
) {
    companion object {

        fun fromVo(vo: BaseAMEStatusVo? = null): AMEStatus {
            if (vo == null) {
                return dsm6()
            }
            // isInfo5 is true only for the V5 body type, so a V6 body gives false.
            val isInfo5 = vo is AMEStatusV5Vo
            val isAmeInstalled = vo.isAmeInstalled()
            val hasLicense = vo.hasLicense()
            val hasAAC = vo.hasAac()
            val ameMajorVersion = vo.ameMajorVersion()
            val isAacActivated = vo.isAacActivated()
            val isAmeBroken = vo.isAmeBroken()
            return AMEStatus(isInfo5, isAmeInstalled, hasLicense, hasAAC, isAacActivated, isAmeBroken, ameMajorVersion)
        }

        fun dsm6(): AMEStatus {
            return AMEStatus(
                isInfo5 = true,
                isAmeInstalled = true,
                hasLicense = true,
                hasAAC = true,
                isAacActivated = true,
                isAmeBroken = false,
                ameMajorVersion = 1
            )
        }

    }
}

/*
 * Common getter contract for AME status bodies, which lets AMEStatus.fromVo read V5 and V6
 * payloads the same way.
 */
package com.zalvono.dsaudio.datasource.network.vo.api

abstract class BaseAMEStatusVo {

    abstract fun isAmeInstalled(): Boolean

    abstract fun hasLicense(): Boolean

    abstract fun needAacTranscoding(): Boolean

    abstract fun hasAac(): Boolean

    abstract fun ameMajorVersion(): Int

    abstract fun isAacActivated(): Boolean

    abstract fun isAmeBroken(): Boolean

}

/*
 * Exposes the build's debug flag, read once when the companion object initializes.
 */
package com.caldarix.pirates.data

import com.caldarix.pirates.data.utils.BuildConfigParams

class DataModule {

    companion object {

        val DEBUG: Boolean = BuildConfigParams.isDebug()
    }
}

/*
 * Empty open base class for this app's support-library fragments.
 */
package com.caldarix.pirates.presentation.fragment

import android.support.v4.app.Fragment

public open class BaseFragment : Fragment() {

}

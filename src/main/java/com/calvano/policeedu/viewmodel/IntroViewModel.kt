/*
 * Holds no state or logic beyond what BaseViewModel provides.
 */
package com.calvano.policeedu.viewmodel

import com.calvano.policeedu.base.BaseViewModel

class IntroViewModel : BaseViewModel() {


}

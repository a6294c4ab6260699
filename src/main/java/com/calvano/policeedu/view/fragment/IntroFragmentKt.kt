@file:JvmName("IntroFragmentKt")

package com.calvano.policeedu.view.fragment

import android.Manifest

/**
 * CAMERA is always first; IntroFragment appends the version-dependent permissions.
 */
val requiredPermissions : MutableList<String> = mutableListOf(Manifest.permission.CAMERA)

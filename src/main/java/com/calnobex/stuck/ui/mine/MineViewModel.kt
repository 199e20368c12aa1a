/*
 * Declares an empty ViewModel with no state, fields or logic.
 */
package com.calnobex.stuck.ui.mine

import androidx.lifecycle.ViewModel

class MineViewModel : ViewModel() {

}

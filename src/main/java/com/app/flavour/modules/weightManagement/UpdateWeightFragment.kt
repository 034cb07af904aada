/*
 * Fragment adding nothing to BaseFragment except a factory that attaches the caller's Bundle as
 * its arguments before handing the instance back.
 */
package com.app.flavour.modules.weightManagement

import android.os.Bundle
import com.app.genorocity.fragments.BaseFragment

class UpdateWeightFragment : BaseFragment() {


    companion object {
        /*
                Creates a {@link UpdateWeightFragment} with the given arguments. */
        fun newInstance(bundle: Bundle): UpdateWeightFragment {
            val fragment = UpdateWeightFragment()
            fragment.arguments = bundle
            return fragment
        }
    }

}

/*
 * Fragment with no behaviour of its own beyond BaseFragment; its factory stores the given Bundle
 * as the fragment's arguments before returning it.
 */
package com.app.flavour.modules.challenge

import android.os.Bundle
import com.app.genorocity.fragments.BaseFragment

class ChallengeFragment : BaseFragment() {


    companion object {
        /*
                Creates a {@link ChallengeFragment} with the given arguments. */
        fun newInstance(bundle: Bundle): ChallengeFragment {
            val fragment = ChallengeFragment()
            fragment.arguments = bundle
            return fragment
        }
    }

}

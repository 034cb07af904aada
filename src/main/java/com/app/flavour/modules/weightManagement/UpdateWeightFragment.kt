package com.app.flavour.modules.weightManagement

import android.os.Bundle
import com.app.flavour.modules.challenge.ChallengeFragment
import com.app.genorocity.fragments.BaseFragment

class UpdateWeightFragment : BaseFragment() {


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

/*
 * Builds one wizard page as a fragment. newInstance copies a WizardResource's ids and action into
 * the argument bundle, onCreate rebuilds a WizardResource from those arguments, and onCreateView
 * fills an IntroView from it. Link clicks from the IntroView reach the hosting activity through
 * the FragmentListener captured in onAttach. The order matters: arguments must be set through
 * newInstance before onCreate reads them, and onCreate must run before onCreateView uses
 * mWizardResource.
 */
package com.zalvono.sylib.ui3.wizard;

import android.app.Activity;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zalvono.sylib.ui3.R;
import com.zalvono.sylib.uiguideline.widget.IntroView;

/**
 * An implementation of Fragment.
 *
 * Will be passed to {@link WizardFragmentAdapter}.
 */
public class WizardFragment extends Fragment implements IntroView.LinkActionListener{

    public static final String IMG_RES_ID = "imgResId";
    public static final String ICON_RES_ID = "iconResId";
    public static final String TITLE_RES_ID = "titleResId";
    public static final String CONTENT_RES_ID = "contentResId";
    public static final String ACTION_RES_ID = "actionResId";
    public static final String ACTION = "action";
    public static final String HAS_ACTION = "hasAction";

    WizardResource mWizardResource;
    private FragmentListener mListener;

    /**
     * The page data travels in the arguments bundle rather than in fields, so a fragment the
     * framework recreates gets the same page back.
     */
    public static WizardFragment newInstance(WizardResource resource) {
        WizardFragment fragment = new WizardFragment();
        Bundle args = new Bundle();
        args.putInt(IMG_RES_ID, resource.getImgResId());
        args.putInt(ICON_RES_ID, resource.getIconResId());
        args.putInt(TITLE_RES_ID, resource.getTitleStrResId());
        args.putInt(CONTENT_RES_ID, resource.getContentStrResId());
        args.putInt(ACTION_RES_ID, resource.getActionStrResId());
        args.putBoolean(HAS_ACTION, resource.hasAction());
        args.putString(ACTION, resource.getAction());
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments exist only when the fragment came from newInstance; otherwise args is null and
        // the reads below throw.
        Bundle args = getArguments();
        int imgResId = args.getInt(IMG_RES_ID);
        int iconRedId = args.getInt(ICON_RES_ID);
        int titleStrResId = args.getInt(TITLE_RES_ID);
        int contentStrResId = args.getInt(CONTENT_RES_ID);
        // The action is restored only when hasAction was set, so a page without one keeps
        // hasAction false.
        boolean hasAction = args.getBoolean(HAS_ACTION);
        // The action id is read even without an action; newInstance then stored the unset value 0.
        int action = args.getInt(ACTION_RES_ID);
        String actionString = args.getString(ACTION);

        // The local name iconRedId holds the icon resource id.
        mWizardResource = new WizardResource(imgResId, iconRedId, titleStrResId, contentStrResId);
        if (hasAction) {
            mWizardResource.setAction(action, actionString);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.template_wizard_fragment, container, false);
        IntroView introView = (IntroView)view.findViewById(R.id.intro_view);
        introView.setMainImage(mWizardResource.getImgResId());
        introView.setSubIcon(mWizardResource.getIconResId());
        introView.setTitle(mWizardResource.getTitleStrResId());
        introView.setContent(mWizardResource.getContentStrResId());
        boolean hasAction = mWizardResource.hasAction();
        introView.setLinkVisible(hasAction);
        if (hasAction) {
            introView.setLink(mWizardResource.getActionStrResId());
            introView.setLinkAction(mWizardResource.getAction());
        }
        // The listener is set even when the link is hidden, so it is ready if the link is shown.
        introView.setLinkClickListener(this);

        // The link view is found inside the IntroView; setupTVBoxFocusable ignores a null view, so
        // a layout without intro_link is tolerated.
        View linkTextView = introView.findViewById(R.id.intro_link);
        // True gives the link a focus background, so focus shows on devices without a touchscreen.
        WizardUtil.setupTVBoxFocusable(linkTextView, getActivity(), true);
        return view;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The hosting activity must implement FragmentListener; any other activity fails at attach
        // time.
        if (!(activity instanceof FragmentListener)){
            throw new ClassCastException(activity.toString()
                    + " must implemenet WizardFragment.FragmentListener");
        }
        mListener = (FragmentListener) activity;
    }

    /**
     * Before onAttach, mListener is null, so a click arriving then is dropped instead of failing.
     */
    @Override
    public void onClick(View v, @Nullable String action) {
        if (mListener != null) {
            mListener.onLinkAction(v, action);
        }
    }

    /**
     * AbsWizardActivity declares this interface but leaves onLinkAction to its subclasses.
     */
    public interface FragmentListener {

        public void onLinkAction(View view, String action);
    }
}

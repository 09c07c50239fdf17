/*
 * Shows a translucent, untitled dialog with up to two tutorial images, chosen by two booleans
 * passed through newInstance's arguments. onCreateView inflates the layout, reads the flags with
 * updateFieldsFromArgs and only then wires the views, so visibility is set from the current flags.
 * Tapping the close image or the container dismisses the dialog and notifies the hosting activity,
 * if onAttach found that it implements OnFinishDialogListener.
 */
package com.jalneren.mysuperlist.general;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.jalneren.mysuperlist.R;
import com.jalneren.mysuperlist.infra.ui.fragment.MslDialogFragment;

public class FooterAndChooseProductTutorialDialogFragment extends MslDialogFragment implements View.OnClickListener{

    public static final String TAG = "FooterAndChooseProductTutorialDialogFragment";

    /**
     * These keys are shared by newInstance and updateFieldsFromArgs; both must use the same
     * strings for the flags to arrive.
     */
    private static final String SHOULD_SHOW_NEXT_ITEM = "shouldShowNextItem";
    private static final String SHOULD_SHOW_COMPARE_STORE = "shouldShowCompareStore";

    private ImageView mCloseDialog;
    private ImageView mImgTutorialNextStore;
    private ImageView mImgTutorialCompareStore;
    private RelativeLayout mDialogContenair;

    /**
     * Both flags stay false when there are no arguments, which hides both tutorial images.
     */
    private boolean mShouldShowNextItem;
    private boolean mShouldShowCompareStore;



    public interface OnFinishDialogListener{
        void onFinishTutorialDialog();
    }

    /**
     * Set in onAttach only when the activity implements the interface; otherwise it stays null and
     * finishing notifies nobody.
     */
    private OnFinishDialogListener mListener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStyle runs in onCreate, before the dialog is built, so the translucent no-title theme
        // applies to it.
        setStyle(STYLE_NORMAL,android.R.style.Theme_Translucent_NoTitleBar);
    }

    @Override
    protected void updateFieldsFromArgs() {
        Bundle args = getArguments();
        if(args != null){
            // getBoolean returns false for a missing key, so an absent flag hides its image.
            mShouldShowNextItem = args.getBoolean(SHOULD_SHOW_NEXT_ITEM);
            mShouldShowCompareStore = args.getBoolean(SHOULD_SHOW_COMPARE_STORE);

        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.change_store_and_choose_product_dialog,null);
        // Flags must be read before setComponents, which uses them to decide image visibility.
        updateFieldsFromArgs();
        setComponents(view);


        return view;
    }

    private void setComponents(View view) {
        mCloseDialog = (ImageView)view.findViewById(R.id.img_x_dialog);
        mCloseDialog.setOnClickListener(this);
        mImgTutorialCompareStore = (ImageView) view.findViewById(R.id.img_tutorials_compare_store);
        mImgTutorialNextStore = (ImageView) view.findViewById(R.id.img_tutorials_list_next_item);
        mDialogContenair = (RelativeLayout) view.findViewById(R.id.dialog_contenair);
        mDialogContenair.setOnClickListener(this);

        // GONE rather than INVISIBLE, so a hidden image takes no space in the layout.
        mImgTutorialCompareStore.setVisibility(mShouldShowCompareStore ? View.VISIBLE : View.GONE);
        mImgTutorialNextStore.setVisibility(mShouldShowNextItem ? View.VISIBLE : View.GONE);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.img_x_dialog:
            // A tap on either the close image or the container ends the tutorial the same way.
            case R.id.dialog_contenair:
                dismiss();
                if(mListener != null)
                    mListener.onFinishTutorialDialog();
                break;
        }
    }

    /**
     * Argument order is compare-store flag first, then next-item flag, the reverse of the field
     * order.
     */
    public static FooterAndChooseProductTutorialDialogFragment newInstance(boolean shouldShowCompareStore, boolean shouldShowNextItem) {
        FooterAndChooseProductTutorialDialogFragment fragment = new FooterAndChooseProductTutorialDialogFragment();
        Bundle args = new Bundle();
        args.putBoolean(SHOULD_SHOW_COMPARE_STORE, shouldShowCompareStore);
        args.putBoolean(SHOULD_SHOW_NEXT_ITEM, shouldShowNextItem);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // A host that does not implement the listener is only logged; the dialog still works, but
        // no one is told when it closes.
        try {
            mListener = (OnFinishDialogListener) activity;
        } catch (ClassCastException e) {
            Log.i(TAG,
                    activity.toString()
                            + " must implement OnFinishDialogListener");
        }
    }





}

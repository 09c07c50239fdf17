/*
 * Shows a product's ingredients text and, when present, its allergy information. newInstance
 * stores both values in the fragment arguments. The getters read them back from there on every
 * call. onCreateView inflates the layout and then calls setReference, which looks up the three
 * text views, applies fonts and fills in the text.
 */
package com.jalneren.mysuperlist.productpage;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalneren.mysuperlist.R;
import com.jalneren.mysuperlist.analytics.MslTrackPageViewEntity;
import com.jalneren.mysuperlist.infra.ui.fragment.MslBaseFragment;
import com.jalneren.mysuperlist.rest.entities.data.Allergies;
import com.jalneren.mysuperlist.utils.activity.Font;
import com.jalneren.mysuperlist.utils.activity.Reference;

public class IngredientsFragment extends MslBaseFragment implements Reference{

	public static final String ARGUMENT_INGREDIENTS = "ingredients";
	public static final String ARGUMENT_ALLERGIES = "allergies";
	
	private TextView						 	 mIngredients;
	private TextView						 	 mAllergiesTitle;
	private TextView						 	 mAllergiesContent;
	
	private View								 mIngredientView;
	
	@Override
	protected MslTrackPageViewEntity getPageViewEntity() {
		return null;
	}

	/**
	 * Values go into the arguments bundle rather than fields, so the framework restores them with
	 * the fragment. The getters below therefore need setArguments to have been called, as done
	 * here.
	 */
	public static IngredientsFragment newInstance(String ingredients,Allergies allergies) {
		IngredientsFragment fragment = new IngredientsFragment();
		
		Bundle args = new Bundle();
	    args.putString(ARGUMENT_INGREDIENTS, ingredients);
	    args.putParcelable(ARGUMENT_ALLERGIES, allergies);
	    fragment.setArguments(args);
	    
	    return fragment;
	}
	
	public String getIngredients(){
		return getArguments().getString(ARGUMENT_INGREDIENTS);
	}

	public Allergies getAllergies(){
		return  getArguments().getParcelable(ARGUMENT_ALLERGIES);
	}

	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// setReference looks views up inside mIngredientView, so it can only run after this
		// inflate has assigned that field.
		mIngredientView = inflater.inflate(R.layout.ingredients,null);
		setReference();
		return mIngredientView;
	}

	@Override
	public void setReference() {
		mIngredients = (TextView) mIngredientView.findViewById(R.id.ingredients_tv);		
		mAllergiesTitle =(TextView) mIngredientView.findViewById(R.id.ingredients_allergies_title_tv);
		mAllergiesContent =(TextView) mIngredientView.findViewById(R.id.ingredients_allergies_content_tv);
		
		mAllergiesTitle.setTypeface(Font.roboto_black());		
		mAllergiesContent.setTypeface(Font.roboto_medium());

		// The fonts for the allergy views are applied even when there are no allergies, so the
		// layout's default text, if any, still gets the styled typeface.
		mIngredients.setText(getIngredients());	
		// With no Allergies object, the title and content keep whatever text the layout defines.
		if(getAllergies()!=null){
			mAllergiesTitle.setText(getString(R.string.allergies));
			// Joins the two allergy strings with a single space. For example, contains "Milk" and
			// may-contain "Nuts" display as "Milk Nuts".
			mAllergiesContent.setText(getAllergies().getContains()+" "+getAllergies().getMayContain());
		}

	}
}

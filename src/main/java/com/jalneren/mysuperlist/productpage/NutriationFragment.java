/*
 * Renders a product's back-of-pack data as two tables stacked in back_of_pack_root: nutrients
 * first, then traffic lights. onCreateView inflates the root and calls the two show methods in
 * that order, which fixes the on-screen order. Each show method inflates its own section, adds a
 * bold header row built from the unit titles, and adds one row per nutrient. It attaches the
 * section to the root only when it has at least one nutrient. Both row builders fill the same
 * three text columns. The traffic-light version also sets a coloured indicator.
 */
package com.jalneren.mysuperlist.productpage;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalneren.mysuperlist.R;
import com.jalneren.mysuperlist.analytics.MslTrackPageViewEntity;
import com.jalneren.mysuperlist.infra.ui.fragment.MslBaseFragment;
import com.jalneren.mysuperlist.infra.utils.AndroidUtils;
import com.jalneren.mysuperlist.rest.entities.data.BackOfPack;
import com.jalneren.mysuperlist.rest.entities.data.Nutrient;
import com.jalneren.mysuperlist.rest.entities.data.Nutrition;
import com.jalneren.mysuperlist.utils.activity.Font;

import java.util.List;

public class NutriationFragment extends MslBaseFragment {
	
	public static final String ARGUMENT_BOP = "bop";
	
	private View						 mRootView;	

	@Override
	protected MslTrackPageViewEntity getPageViewEntity() {
		return null;
	}

	public static NutriationFragment newInstance(BackOfPack backOfPack) {
		
		NutriationFragment fragment = new NutriationFragment();
		
		Bundle args = new Bundle();
	    args.putParcelable(ARGUMENT_BOP, backOfPack);
	    fragment.setArguments(args);
	    
	    return fragment;
	}
	
	public BackOfPack getBackOfPack(){
		return getArguments().getParcelable(ARGUMENT_BOP);
	}

	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {	

		// Dereferences getBackOfPack().getNutrition() directly, so the argument must carry a
		// non-null Nutrition. The nutrient list itself may be null or empty.
		List<Nutrient> nutrition = getBackOfPack().getNutrition().getNutrients();
		mRootView = inflater.inflate(R.layout.back_of_pack,null);
		LinearLayout root = (LinearLayout)mRootView .findViewById(R.id.back_of_pack_root);
		showNutritions(inflater,root,nutrition);
		showTrafficLights(inflater,root);
		
		return mRootView;
		

	}

	private  void showNutritions(LayoutInflater inflater,LinearLayout root,List<Nutrient> nutrition){

		View nutritionView = inflater.inflate(R.layout.nutrition,null);
		LinearLayout nutiritionLayout = (LinearLayout)nutritionView.findViewById(R.id.nutrition_ll);
		// For example, three nutrients produce four rows: the header plus one row each.
		if(nutrition!=null && nutrition.size()!=0){
			nutiritionLayout.addView(generateNutrientItemView(inflater,AndroidUtils.getString(R.string.nutrient),
					getBackOfPack().getNutrition().getStandartUnitTitle(), 
					getBackOfPack().getNutrition().getServingUnitTitle(),true));
			for(int i=0;i<nutrition.size();i++){
				Nutrient item = nutrition.get(i);
				nutiritionLayout.addView(generateNutrientItemView(inflater,item.getName(), item.getStandart(), item.getServing(),false)); 	
			}
			root.addView(nutritionView);
		}else{
			// In this branch the section view is never added to root, so nothing from it appears
			// on screen.
			nutiritionLayout.setVisibility(LinearLayout.GONE);
		}
	}

	/**
	 * Used both for the header (isHeader true, column titles as text) and for data rows (isHeader
	 * false). Only the header overrides the layout's typeface, with the black weight on all three
	 * columns.
	 */
	private View generateNutrientItemView(LayoutInflater inflater,String nutrientName,String standartUnitTitle,String servingUnitTitle,boolean isHeader){
		View nutritionItemView =inflater.inflate(R.layout.nutrition_item,null);

		TextView name = (TextView)nutritionItemView.findViewById(R.id.nutrition_item_item_name_tv);
		TextView standart =(TextView)nutritionItemView.findViewById(R.id.nutrition_item_standart_tv);
		TextView serving =(TextView)nutritionItemView.findViewById(R.id.nutrition_item_serving_tv);

		name.setText(nutrientName);
		standart.setText(standartUnitTitle);
		serving.setText(servingUnitTitle);

		if(isHeader){
			name.setTypeface(Font.roboto_black());	
			standart.setTypeface(Font.roboto_black());	
			serving.setTypeface(Font.roboto_black());	
		}
		
		return nutritionItemView;
	}
	
	private void showTrafficLights(LayoutInflater inflater,LinearLayout root){
		View trafficView = inflater.inflate(R.layout.traffic_light,null);
		LinearLayout trafficLayout = (LinearLayout)trafficView.findViewById(R.id.traffic_lights_ll);
		Nutrition trafficLights = getBackOfPack().getTrafficLights();
		// Traffic lights are optional. A missing Nutrition object or an empty nutrient list both
		// lead to the else branch, and the section is not attached.
		List<Nutrient> nutrients = trafficLights!=null?trafficLights.getNutrients():null;
		if(trafficLights!=null && nutrients!=null && nutrients.size()!=0){
			trafficLayout.addView(generateTrafficLightItemView(inflater,AndroidUtils.getString(R.string.nutrient),
					trafficLights.getStandartUnitTitle(),
					trafficLights.getServingUnitTitle(),null,true));
			
			// The section title only gets its font when the section is actually shown.
			TextView textTitle = (TextView) trafficView.findViewById(R.id.traffic_lights_title_tv);
			textTitle.setTypeface(Font.roboto_black());
			for(int i=0;i<nutrients.size();i++){
				Nutrient item = nutrients.get(i);
				trafficLayout.addView(generateTrafficLightItemView(inflater,item.getName(), item.getStandart(),item.getServing(),item.getLight(),false));
			}
			root.addView(trafficView);
			}else{
				trafficLayout.setVisibility(LinearLayout.GONE);
			}
	}
	

	
	private View generateTrafficLightItemView(LayoutInflater inflater,String trafficLightName,String standartUnitTitle,String servingUnitTitle,String lightStatus,boolean isHeader){
		View trafficItem = inflater.inflate(R.layout.traffic_light_item,null);

		TextView name = (TextView)trafficItem.findViewById(R.id.traffic_lights_item_name_tv);
		ImageView light = (ImageView)trafficItem.findViewById(R.id.traffic_lights_item_light_iv);
		TextView standart =(TextView)trafficItem.findViewById(R.id.traffic_lights_item_standart_tv);
		TextView serving =(TextView)trafficItem.findViewById(R.id.traffic_lights_item_serving_tv);

		name.setText(trafficLightName);
		standart.setText(standartUnitTitle);
		serving.setText(servingUnitTitle);
		
		// The status mapping is exact and case-sensitive. "Green", "Amber" and "Red" pick the
		// green, yellow and red circles. Any other non-null value, for example "green", gets
		// null_circle. A null status leaves the image untouched.
		if(lightStatus!=null){	
			if(lightStatus.equals("Green")){
				light.setImageResource(R.drawable.green_circle);
			}else if(lightStatus.equals("Amber")){
				light.setImageResource(R.drawable.yellow_circle);
			}else if(lightStatus.equals("Red")){
				light.setImageResource(R.drawable.red_circle);
			}else{
				light.setImageResource(R.drawable.null_circle);
			}
		}
		if(isHeader){
			name.setTypeface(Font.roboto_black());	
			standart.setTypeface(Font.roboto_black());	
			serving.setTypeface(Font.roboto_black());	
		}
		return trafficItem;
	}
}

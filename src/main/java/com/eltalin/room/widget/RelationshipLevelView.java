/*
 * Displays a relationship level as a row of icons by splitting a point total into counts across
 * five tiers, whose sizes are successive powers of a base. setLevels rebuilds the tier capacities
 * from the base, calls splitLevels to turn the points into per-tier counts, and adds one icon per
 * unit. The capacities are static, so every instance and the static splitLevels share whatever
 * base the most recent setLevels call set; before any call they are powers of 5.
 */
package com.eltalin.room.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.google.android.flexbox.AlignContent;
import com.google.android.flexbox.AlignItems;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayout;
import com.google.android.flexbox.JustifyContent;
import com.eltalin.room.R;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import util.ScreenUtils;

public class RelationshipLevelView extends FlexboxLayout {
    /**
     * Default capacities are the powers of 5 from 1 to 625.
     */
    private static int starCapacity = 1;
    private static int moonCapacity = 5;
    private static int sunCapacity = 25;
    private static int planetCapacity = 125;
    private static int galaxyCapacity = 625;
    enum LevelType {LEVEL_STAR,LEVEL_MOON,LEVEL_SUN,LEVEL_STAR_MOON,LEVEL_MILKY_WAY}
    public RelationshipLevelView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init(){

    }
    /**
     * Builds one 20dp square icon whose image depends on the tier; returns null for a null type.
     */
    private ImageView createLevelIcon(LevelType levelType){
        if (null == levelType){
            return null;
        }
        ImageView starIcon = new ImageView(getContext());
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                ScreenUtils.dp2px(20.0F),
                ScreenUtils.dp2px(20.0F)
        );
        starIcon.setLayoutParams(params);
        if(levelType == LevelType.LEVEL_STAR){
            starIcon.setImageResource(R.mipmap.ic_star_level);
        }else if(levelType == LevelType.LEVEL_MOON){
            starIcon.setImageResource(R.mipmap.ic_moon_level);
        }else if(levelType == LevelType.LEVEL_SUN){
            starIcon.setImageResource(R.mipmap.ic_sun_level);
        }else if(levelType == LevelType.LEVEL_STAR_MOON){
            starIcon.setImageResource(R.mipmap.ic_star_moon_level);
        }else if(levelType == LevelType.LEVEL_MILKY_WAY) {
            starIcon.setImageResource(R.mipmap.ic_milky_way_level);
        }
        return starIcon;
    }


    public void setLevels(int scaleBase, int points) {

        // A base of 1 is replaced with 5; with 1, every capacity would be 1 and all points would
        // land in the galaxy tier.
        if (scaleBase==1){
            scaleBase = 5;
        }
        setFlexWrap(FlexWrap.WRAP);
        setJustifyContent(JustifyContent.CENTER);
        setAlignContent(AlignContent.CENTER);
        setAlignItems(AlignItems.CENTER);
        // Clearing first makes repeated calls replace the icons rather than append to them.
        removeAllViews();
        starCapacity = 1;
        //init scale
        moonCapacity = starCapacity*scaleBase;
        sunCapacity =moonCapacity*scaleBase;
        planetCapacity =sunCapacity*scaleBase;
        galaxyCapacity = planetCapacity*scaleBase;
        //calc level scale
        Map<String,Integer> levelMap = splitLevels(points);
        //add level icon
        Integer starCount = levelMap.get("star");
        if (starCount!=null){
            for (int i = 0;i<starCount;i++){
                addView(createLevelIcon(LevelType.LEVEL_STAR));
            }
        }
        Integer moonCount = levelMap.get("moon");
        if (moonCount!=null){
            for (int i = 0;i<moonCount;i++){
                addView(createLevelIcon(LevelType.LEVEL_MOON));
            }
        }
        Integer sunCount = levelMap.get("sun");
        if (sunCount!=null){
            for (int i = 0;i<sunCount;i++){
                addView(createLevelIcon(LevelType.LEVEL_SUN));
            }
        }
        Integer planetCount = levelMap.get("planet");
        if (planetCount!=null){
            for (int i = 0;i<planetCount;i++){
                addView(createLevelIcon(LevelType.LEVEL_STAR_MOON));
            }
        }
        Integer galaxyCount = levelMap.get("galaxy");
        if (galaxyCount!=null){
            for (int i = 0;i<galaxyCount;i++){
                addView(createLevelIcon(LevelType.LEVEL_MILKY_WAY));
            }
        }

    }

    /**
     * Greedy split from the largest capacity down. With base 5, 739 points give galaxy 1
     * (739/625), remainder 114, planet 0, sun 4 (114/25), remainder 14, moon 2, and star 4.
     * Negative input returns an empty map, so setLevels adds no icons.
     */
    public static Map<String,Integer> splitLevels(int usePoints){
        if (usePoints<0){
            return new HashMap<>();
        }
        Map<String,Integer> levelMap = new LinkedHashMap<>();
        int usePointsLeft = -1;

        int galaxy = usePoints/galaxyCapacity;
        usePointsLeft = usePoints%galaxyCapacity;
        levelMap.put("galaxy",galaxy);

        int planet = usePointsLeft/planetCapacity;
        usePointsLeft = usePointsLeft%planetCapacity;
        levelMap.put("planet",planet);

        int sun = usePointsLeft/sunCapacity;
        usePointsLeft = usePointsLeft%sunCapacity;
        levelMap.put("sun",sun);

        int moon = usePointsLeft/moonCapacity;
        usePointsLeft = usePointsLeft%moonCapacity;
        levelMap.put("moon",moon);

        int star = usePointsLeft/starCapacity;
        levelMap.put("star",star);

        return levelMap;
    }

}

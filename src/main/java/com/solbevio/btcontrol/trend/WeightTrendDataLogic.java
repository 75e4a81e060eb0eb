/*
 * Loads the current role's weight records from WeightDataDB and turns them into per-day averages
 * for trend charts, with helpers for calendar data, one day's records and history.
 * getTrendWeightData groups records by the day part of weight_time and passes the groups to
 * calMapAvg, which averages each body metric and sorts the days. getAllWeightDate builds on that
 * result to give one Date per day with data. Every query looks up the role from Account at call
 * time.
 */
package com.solbevio.btcontrol.trend;

import android.content.Context;

import androidx.collection.ArrayMap;

import com.solbevio.code.code.business.Account;
import com.solbevio.code.code.db.WeightDataDB;
import com.solbevio.code.code.logic.BaseLogic;
import com.solbevio.code.code.util.DecimalFormatUtils;
import com.solbevio.code.code.util.TimeUtil;
import com.solbevio.code.code.util.WeightTrendComparableUtilis;
import com.solbevio.code.model.PutBase;
import com.solbevio.code.model.RoleInfo;
import com.solbevio.code.model.WeightEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;

public class WeightTrendDataLogic extends BaseLogic{
	private static final String TAG=WeightTrendDataLogic.class.getSimpleName();
	public WeightTrendDataLogic(Context context) {
		super(context);
	}
	
	/**
	 * 获取现在用户的体重趋势统计数据
	 * @return
	 */
	public List<WeightEntity> getTrendWeightData(){
		RoleInfo roleInfo = Account.getInstance(context).getRoleInfo();
		List<WeightEntity> datas = WeightDataDB.getInstance(context).findRoleData(roleInfo);
		
		Map<String, List<WeightEntity>> map = new ArrayMap<String, List<WeightEntity>>();
		String localTimeStr ;
		for(WeightEntity entity : datas){
			// The key is the text before the first space, the day part of a date-time string; a
			// value without a space is used whole.
			localTimeStr = entity.getWeight_time().split(" ")[0];
			if(map.containsKey(localTimeStr)){
				// Records from the same day are appended to that day's existing list.
				map.get(localTimeStr).add(entity);
			}else{
				List<WeightEntity> values = new ArrayList<WeightEntity>();
				values.add(entity);
				map.put(localTimeStr, values);
			}
		}
		return calMapAvg(map);
	}

	/**
	 * 获取指定年月分的体重记录
	 */
	public List<WeightEntity> getWeightCalendarData(int year) {
		RoleInfo roleInfo = Account.getInstance(context).getRoleInfo();
		return WeightDataDB.getInstance(context).findWeightCalendarData(roleInfo, year);
	}
	/**
	 * 计算集合的平均值
	 */
	public List<WeightEntity> calMapAvg(Map<String, List<WeightEntity>> maps){
		List<WeightEntity> entitys = new ArrayList<WeightEntity>();
		
		for(Map.Entry<String, List<WeightEntity>> mapEntity : maps.entrySet()){
			// Each metric is averaged only over records where it is positive, so readings stored
			// as 0 don't pull the mean down; for example, weights 60.0, 0 and 61.0 give 121.0 / 2
			// = 60.5. A metric with no positive value stays 0, and the guard on the sum keeps the
			// division from running with a zero count.
			float weight=0f,axunge=0f,muscle=0f,water=0f,bone=0f,metabolism=0f;
			int weightCount=0,axungeCount=0,muscleCount = 0,waterCount = 0,boneCount = 0,metabolismCount = 0;
			for(WeightEntity en : mapEntity.getValue()){
				if(en.getWeight()>0){
					weight+=en.getWeight();
					weightCount++;
				}
				if(en.getAxunge()>0){
					axunge+=en.getAxunge();
					axungeCount++;
				}
				if(en.getMuscle()>0){
					muscle+=en.getMuscle();
					muscleCount++;
				}
				if(en.getWater()>0){
					water+=en.getWater();
					waterCount++;
				}
				if(en.getBone()>0){
					bone+=en.getBone();
					boneCount++;
				}
				if(en.getMetabolism()>0){
					metabolism+=en.getMetabolism();
					metabolismCount++;
				}
			}
			if(weight > 0){
				// The mean goes through DecimalFormatUtils.getOne and back to a float, so the
				// stored value carries that helper's rounding.
				weight = Float.parseFloat(DecimalFormatUtils.getOne(weight/weightCount));
			}
			if(axunge > 0){
				axunge = Float.parseFloat(DecimalFormatUtils.getOne(axunge/axungeCount));
			}
			if(muscle > 0){
				muscle = Float.parseFloat(DecimalFormatUtils.getOne(muscle/muscleCount));
			}
			if(water > 0){
				water = Float.parseFloat(DecimalFormatUtils.getOne(water/waterCount));
			}
			if(bone > 0){
				bone = Float.parseFloat(DecimalFormatUtils.getOne(bone/boneCount));
			}
			if(metabolism > 0){
				metabolism = Float.parseFloat(DecimalFormatUtils.getOne(metabolism/metabolismCount));
			}
			
			WeightEntity entity = new WeightEntity();
			// weight_time of an averaged entry holds just the day key, which getAllWeightDate
			// later parses as yyyy-MM-dd.
			entity.setWeight_time(mapEntity.getKey());
			entity.setWeight(weight);
			entity.setAxunge(axunge);
			entity.setMuscle(muscle);
			entity.setWater(water);
			entity.setBone(bone);
			entity.setMetabolism(metabolism);
			entitys.add(entity);
		}
		
		// ArrayMap iteration follows key hashes, not dates, so this sort sets the order that
		// callers receive.
		Collections.sort(entitys, new WeightTrendComparableUtilis());
		return entitys;
	}
	
	/**
	 * 获取所有体重数据的记录时间点
	 * @return
	 */
	public List<Date> getAllWeightDate(){
		List<WeightEntity> values = getTrendWeightData();
		List<Date> dates = new ArrayList<Date>();
		for(WeightEntity entity : values){
			dates.add(new Date(TimeUtil.getTimestamp(entity.getWeight_time(), "yyyy-MM-dd")));
		}
		
		return dates;
	}
	
	/**
	 * 查找当天多条数据
	 * @param localTime yyyy-MM-dd
	 * @return
	 */
	public List<WeightEntity> findDayWeightEntity(String localTime){
		RoleInfo roleInfo = Account.getInstance(context).getRoleInfo();
		return WeightDataDB.getInstance(context).findDayRoleDataAllByRoleIdAndTime(roleInfo,localTime);
	}
	
	/**
	 *  查找历史月数据
	 */
	public Object findHistoryWeightByEndTime(String Time){
		RoleInfo roleInfo = Account.getInstance(context).getRoleInfo();
		// The first query uses the role's account id, role id and the given time. If it returns
		// anything, the weight_time of its last element becomes the start point for
		// findHistroyMonthData, whose rows are appended to the same list.
		List weightHistoryMosnthData = WeightDataDB.getInstance(context).find(roleInfo.getAccount_id(), roleInfo.getId(), 15,Time);
		
		if(weightHistoryMosnthData.size()>0){
			   String lastTime = ((PutBase) weightHistoryMosnthData.get(weightHistoryMosnthData.size() - 1)).getWeight_time();
			   weightHistoryMosnthData.addAll(WeightDataDB.getInstance(context).findHistroyMonthData(roleInfo.getAccount_id(), roleInfo.getId(), lastTime));
        }
		// Returned as Object, though the value is this list, which may be empty.
		return weightHistoryMosnthData;
	}
}

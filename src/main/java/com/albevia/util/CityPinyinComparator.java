/*
 * Orders cities by the first letter of their pinyin only; a missing or empty pinyin makes the two
 * compare equal.
 */
package com.albevia.util;

import com.albevia.model.entity.City;

import java.util.Comparator;

public class CityPinyinComparator implements Comparator {

	@Override
	public int compare(Object lhs, Object rhs) {
		return  compareCities((City)lhs,(City)rhs);
	}

	public int compareCities(City a, City b){
		int comparResult=0;
		try {
			comparResult=a.getPinyin().substring(0,1).compareTo(b.getPinyin().substring(0,1));
		}catch (Exception e){

		}

		return comparResult;

}
}

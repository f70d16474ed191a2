package vn.quarerio.ads;

import java.util.HashMap;
import java.util.Map;

public class AdsRequest {

	private Gender gender = Gender.OTHER;
	private Integer age = 0;
	/**
	 * extra keys and values of the request
	 */
	Map<String, String> extParams = new HashMap<String, String>();

	public Integer getAge() {
		return age;
	}

	public Map<String, String> getExtParams() {
		return extParams;
	}

	public Gender getGender() {
		return gender;
	}

	/**
	 * Set the age of the user
	 * 
	 * @param age
	 *            the age of the user
	 */
	public void setAge(Integer age) {
		this.age = age;
	}

	/**
	 * Set an extra parameter of the request.
	 */
	public void setExtParams(String key, String value) {
		this.extParams.put(key, value);
	}

	/**
	 * Set the Gender of the user
	 * 
	 * @param gender
	 *            the gender of the user
	 */
	public void setGender(Gender gender) {
		this.gender = gender;
	}
}

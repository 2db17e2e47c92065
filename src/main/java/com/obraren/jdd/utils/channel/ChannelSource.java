/*
 * Reads the channel string once through ChannelReaderUtil, parses it into a ChannelInfo and keeps
 * that in a static cache that every public getter reads. A channel string has the form
 * name?key=value&key=value: the part before ? becomes the channel name and the pairs become
 * params. writeIdFile writes lines in that same form, one per channel. The cache has no locking,
 * matching the class annotation.
 */
package com.obraren.jdd.utils.channel;

import android.content.Context;

import androidx.annotation.Nullable;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import javax.annotation.concurrent.NotThreadSafe;

/**
 * 读取渠道包工具类
 */
@NotThreadSafe
public class ChannelSource {

	private static final String KEY_ID = "id";

	private static int CHANNEL_ID_BASE = 10000;

	/**
	 * 获取渠道名
	 */
	public static String getChannel(Context context) {
		ChannelInfo channelInfo = getInfo(context);
		if (channelInfo != null) {
			return channelInfo.getChannel();
		}
		return "";
	}

	/**
	 * 获取渠道id
	 */
	public static String getChannelId(Context context) {
		return getChannelParam(context, KEY_ID);
	}

	/**
	 * 获取渠道参数
	 */
	@Nullable
	public static Map<String, String> getChannelParams(Context context) {
		ChannelInfo channelInfo = getInfo(context);
		if (channelInfo != null) {
			return channelInfo.getParams();
		}
		return null;
	}

	/**
	 * 获取渠道参数
	 *
	 * @param key 字段名
	 */
	public static String getChannelParam(Context context, String key) {
		ChannelInfo channelInfo = getInfo(context);
		if (channelInfo != null) {
			// The params map is never null here, so a missing key yields null, not the empty
			// string of the branch below.
			return channelInfo.getParams().get(key);
		}
		return "";
	}

	/**
	 * 渠道包的缓存
	 */
	private static ChannelInfo cachedInfo;

	@Nullable
	private static ChannelInfo getInfo(Context context) {
		// parse never returns null, so once a load finishes the reader is not called again.
		if (cachedInfo == null) {
			loadInfo(context);
		}
		return cachedInfo;
	}

	/**
	 * 将渠道包数据进行预加载
	 */
	private static void loadInfo(Context context) {
		if (cachedInfo == null) {
			String channel = com.leon.channel.helper.ChannelReaderUtil.getChannel(context);
			cachedInfo = parse(channel);
		}
	}

	/**
	 * 解析渠道号为 ChannelInfo
	 */
	private static ChannelInfo parse(String channel) {
		ChannelInfo info = new ChannelInfo();
		if (channel == null) {
			return info;
		}
		// The ? is escaped because split takes a regex. Example: "shop01?id=07&x" gives channel
		// "shop01" and params {id=07}; "x" has no = and is dropped, as is a=b=c. Without ?, params
		// stay unset and getParams later returns an empty map.
		String[] split = channel.split("\\?");
		info.setChannel(split[0]);
		if (split.length > 1) {
			String[] split1 = split[1].split("&");
			Map<String, String> params = new HashMap<>(split1.length);
			for (String s : split1) {
				String[] split2 = s.split("=");
				if (split2.length == 2) {
					params.put(split2[0], split2[1]);
				}
			}
			info.setParams(params);
		}
		return info;
	}

	/**
	 * 遍历生成渠道文件 包含 id
	 */
	public static void writeIdFile(String filePath, String channel, int start, int count, int idStart) {

		try (BufferedWriter writer = new BufferedWriter(
			new OutputStreamWriter(new FileOutputStream(new File(filePath)), "UTF-8"));) {
			for (int i = start; i < start + count; i++) {
				// Example: channel "A", start 1, idStart 5 writes A01?id=05 and then A02?id=06.
				// Padding is two digits minimum, so 2119 stays 2119.
				String res = String.format(Locale.CHINA, "%s%02d?id=%02d", channel, i, idStart++);
				writer.write(res + "\r\n");
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public static void main(String[] args) {
		writeIdFile("C:\\Users\\Administrator\\Desktop\\work/evdokey_57.txt", "DMQuTouTiao", 1, 30, 2119);
	}
}

/*
 * Works out which distribution channel the app belongs to and keeps a table that pairs channel
 * names with numeric ids. getChannelName asks ChannelSource first, then ChannelReaderUtil, and
 * falls back to "GuanWang". getChannelId parses id text from ChannelSource and falls back to
 * CHANNEL_1000, which the table pairs with that same "GuanWang" name. exportChannelKeys is a
 * separate file-to-file step: readChannelWhitelist loads a set of names, and the table from
 * getChannelList is walked in insertion order to write one "name?id=number" line for each entry on
 * the whitelist. No method keeps state between calls, and the table is rebuilt every time it is
 * requested.
 */
package com.obraren.jdd.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.obraren.jdd.utils.channel.ChannelSource;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Static-only utility with no static mutable fields, so the order of calls between its methods
 * does not matter. The one internal dependency is that exportChannelKeys calls
 * readChannelWhitelist and getChannelList. The runtime methods use an Android Context, while the
 * export pair works only with java.io files and does not touch the platform.
 */
public class ChannelUtils {

    /**
     * The value of each CHANNEL_ constant equals the number in its name, so CHANNEL_1030 is 1030,
     * and an id seen in output can be matched to its constant by reading it. Declaration order is
     * not numeric and has no effect. A name is tied to an id only by its entry in getChannelList,
     * not by where the constant sits in this list.
     */
    public static final int CHANNEL_1030 = 1030;
    public static final int CHANNEL_1031 = 1031;
    public static final int CHANNEL_1032 = 1032;
    public static final int CHANNEL_1033 = 1033;
    public static final int CHANNEL_1034 = 1034;
    public static final int CHANNEL_1035 = 1035;
    public static final int CHANNEL_1040 = 1040;
    public static final int CHANNEL_1041 = 1041;
    public static final int CHANNEL_1042 = 1042;
    public static final int CHANNEL_1043 = 1043;
    public static final int CHANNEL_1044 = 1044;
    public static final int CHANNEL_1045 = 1045;
    public static final int CHANNEL_1046 = 1046;
    public static final int CHANNEL_1047 = 1047;
    public static final int CHANNEL_1048 = 1048;
    public static final int CHANNEL_1049 = 1049;
    public static final int CHANNEL_1050 = 1050;
    public static final int CHANNEL_1051 = 1051;
    public static final int CHANNEL_1052 = 1052;
    public static final int CHANNEL_1053 = 1053;
    public static final int CHANNEL_1054 = 1054;
    public static final int CHANNEL_1055 = 1055;
    public static final int CHANNEL_1056 = 1056;
    public static final int CHANNEL_1057 = 1057;
    public static final int CHANNEL_1058 = 1058;
    public static final int CHANNEL_1059 = 1059;
    /**
     * CHANNEL_1000 has two jobs. getChannelId returns it whenever ChannelSource gives no usable
     * number, and getChannelList pairs it with "GuanWang", the same text that getChannelName falls
     * back to. The two fallbacks therefore describe one table entry.
     */
    public static final int CHANNEL_1000 = 1000;
    public static final int CHANNEL_1086 = 1086;
    public static final int CHANNEL_1087 = 1087;
    public static final int CHANNEL_1088 = 1088;
    public static final int CHANNEL_1089 = 1089;
    public static final int CHANNEL_1090 = 1090;
    public static final int CHANNEL_1091 = 1091;
    public static final int CHANNEL_1092 = 1092;
    public static final int CHANNEL_1093 = 1093;
    public static final int CHANNEL_1094 = 1094;
    public static final int CHANNEL_1095 = 1095;
    public static final int CHANNEL_1096 = 1096;
    public static final int CHANNEL_1097 = 1097;
    public static final int CHANNEL_1098 = 1098;
    public static final int CHANNEL_1099 = 1099;
    public static final int CHANNEL_1100 = 1100;
    public static final int CHANNEL_1101 = 1101;
    public static final int CHANNEL_1102 = 1102;
    public static final int CHANNEL_1103 = 1103;
    public static final int CHANNEL_1104 = 1104;
    public static final int CHANNEL_1105 = 1105;
    public static final int CHANNEL_1106 = 1106;
    public static final int CHANNEL_1107 = 1107;
    public static final int CHANNEL_1108 = 1108;
    public static final int CHANNEL_1109 = 1109;
    public static final int CHANNEL_1110 = 1110;
    public static final int CHANNEL_1111 = 1111;
    /**
     * Ids 1060 to 1090 are spread over several name families in getChannelList. 1060 is a TouTiao
     * entry, 1061–1070 and 1071–1080 belong to the two TuiA families, and 1081–1090 are the first
     * ten YouGenTouTiao entries. Five of those ten ids are declared higher up, at 1086–1090.
     */
    public static final int CHANNEL_1060 = 1060;
    public static final int CHANNEL_1061 = 1061;
    public static final int CHANNEL_1062 = 1062;
    public static final int CHANNEL_1063 = 1063;
    public static final int CHANNEL_1064 = 1064;
    public static final int CHANNEL_1065 = 1065;
    public static final int CHANNEL_1066 = 1066;
    public static final int CHANNEL_1067 = 1067;
    public static final int CHANNEL_1068 = 1068;
    public static final int CHANNEL_1069 = 1069;
    public static final int CHANNEL_1070 = 1070;
    public static final int CHANNEL_1071 = 1071;
    public static final int CHANNEL_1072 = 1072;
    public static final int CHANNEL_1073 = 1073;
    public static final int CHANNEL_1074 = 1074;
    public static final int CHANNEL_1075 = 1075;
    public static final int CHANNEL_1076 = 1076;
    public static final int CHANNEL_1077 = 1077;
    public static final int CHANNEL_1078 = 1078;
    public static final int CHANNEL_1079 = 1079;
    public static final int CHANNEL_1080 = 1080;
    public static final int CHANNEL_1081 = 1081;
    public static final int CHANNEL_1082 = 1082;
    public static final int CHANNEL_1083 = 1083;
    public static final int CHANNEL_1084 = 1084;
    public static final int CHANNEL_1085 = 1085;
    /**
     * Ids 1001 through 1006, declared one per block below, are each paired in getChannelList with
     * a single unnumbered name. The numbered families around them work differently.
     */
    public static final int CHANNEL_1001 = 1001;
    public static final int CHANNEL_1138 = 1138;
    public static final int CHANNEL_1139 = 1139;
    public static final int CHANNEL_1140 = 1140;
    public static final int CHANNEL_1141 = 1141;
    public static final int CHANNEL_1142 = 1142;
    public static final int CHANNEL_1143 = 1143;
    public static final int CHANNEL_1144 = 1144;
    public static final int CHANNEL_1145 = 1145;
    public static final int CHANNEL_1146 = 1146;
    public static final int CHANNEL_1147 = 1147;
    public static final int CHANNEL_1148 = 1148;
    public static final int CHANNEL_1149 = 1149;
    public static final int CHANNEL_1150 = 1150;
    public static final int CHANNEL_1151 = 1151;
    public static final int CHANNEL_1152 = 1152;
    public static final int CHANNEL_1153 = 1153;
    public static final int CHANNEL_1154 = 1154;
    public static final int CHANNEL_1155 = 1155;
    public static final int CHANNEL_1156 = 1156;
    public static final int CHANNEL_1157 = 1157;
    public static final int CHANNEL_1158 = 1158;
    public static final int CHANNEL_1159 = 1159;
    public static final int CHANNEL_1160 = 1160;
    public static final int CHANNEL_1161 = 1161;
    public static final int CHANNEL_1162 = 1162;
    public static final int CHANNEL_1163 = 1163;
    public static final int CHANNEL_1112 = 1112;
    public static final int CHANNEL_1113 = 1113;
    public static final int CHANNEL_1114 = 1114;

    public static final int CHANNEL_1115 = 1115;
    public static final int CHANNEL_1116 = 1116;
    public static final int CHANNEL_1117 = 1117;
    public static final int CHANNEL_1118 = 1118;
    public static final int CHANNEL_1119 = 1119;
    public static final int CHANNEL_1120 = 1120;
    public static final int CHANNEL_1121 = 1121;
    public static final int CHANNEL_1122 = 1122;
    public static final int CHANNEL_1123 = 1123;
    public static final int CHANNEL_1124 = 1124;
    public static final int CHANNEL_1125 = 1125;
    public static final int CHANNEL_1126 = 1126;
    public static final int CHANNEL_1127 = 1127;
    public static final int CHANNEL_1128 = 1128;
    public static final int CHANNEL_1129 = 1129;
    public static final int CHANNEL_1130 = 1130;
    public static final int CHANNEL_1131 = 1131;
    public static final int CHANNEL_1132 = 1132;
    public static final int CHANNEL_1133 = 1133;
    public static final int CHANNEL_1134 = 1134;
    public static final int CHANNEL_1135 = 1135;
    public static final int CHANNEL_1136 = 1136;
    public static final int CHANNEL_1137 = 1137;
    public static final int CHANNEL_1002 = 1002;

    /**
     * CHANNEL_1195 is the fifth JuMoHDT entry, and the first four (1191–1194) are declared further
     * down. The blocks here are grouped loosely, so look an id up by its value rather than by the
     * constants near it.
     */
    public static final int CHANNEL_1195 = 1195;
    public static final int CHANNEL_1201 = 1201;
    public static final int CHANNEL_1202 = 1202;
    public static final int CHANNEL_1203 = 1203;
    public static final int CHANNEL_1204 = 1204;
    public static final int CHANNEL_1205 = 1205;
    public static final int CHANNEL_1206 = 1206;
    public static final int CHANNEL_1207 = 1207;
    public static final int CHANNEL_1208 = 1208;
    public static final int CHANNEL_1209 = 1209;
    public static final int CHANNEL_1210 = 1210;
    public static final int CHANNEL_1211 = 1211;
    public static final int CHANNEL_1212 = 1212;
    public static final int CHANNEL_1213 = 1213;
    public static final int CHANNEL_1214 = 1214;
    public static final int CHANNEL_1215 = 1215;
    public static final int CHANNEL_1216 = 1216;
    public static final int CHANNEL_1217 = 1217;
    public static final int CHANNEL_1218 = 1218;
    public static final int CHANNEL_1219 = 1219;
    public static final int CHANNEL_1220 = 1220;
    public static final int CHANNEL_1221 = 1221;
    public static final int CHANNEL_1222 = 1222;
    public static final int CHANNEL_1223 = 1223;
    public static final int CHANNEL_1224 = 1224;
    public static final int CHANNEL_1225 = 1225;
    public static final int CHANNEL_1164 = 1164;
    public static final int CHANNEL_1165 = 1165;
    public static final int CHANNEL_1166 = 1166;
    public static final int CHANNEL_1167 = 1167;
    public static final int CHANNEL_1168 = 1168;
    public static final int CHANNEL_1169 = 1169;
    public static final int CHANNEL_1170 = 1170;
    public static final int CHANNEL_1171 = 1171;
    public static final int CHANNEL_1172 = 1172;
    public static final int CHANNEL_1173 = 1173;
    public static final int CHANNEL_1174 = 1174;
    public static final int CHANNEL_1175 = 1175;
    public static final int CHANNEL_1176 = 1176;
    public static final int CHANNEL_1177 = 1177;
    public static final int CHANNEL_1178 = 1178;
    public static final int CHANNEL_1179 = 1179;
    public static final int CHANNEL_1180 = 1180;
    public static final int CHANNEL_1181 = 1181;
    public static final int CHANNEL_1182 = 1182;
    public static final int CHANNEL_1183 = 1183;
    public static final int CHANNEL_1184 = 1184;
    public static final int CHANNEL_1185 = 1185;
    public static final int CHANNEL_1191 = 1191;
    public static final int CHANNEL_1192 = 1192;
    public static final int CHANNEL_1193 = 1193;
    public static final int CHANNEL_1194 = 1194;
    public static final int CHANNEL_1003 = 1003;

    public static final int CHANNEL_1312 = 1312;
    public static final int CHANNEL_1313 = 1313;
    public static final int CHANNEL_1314 = 1314;
    public static final int CHANNEL_1315 = 1315;
    public static final int CHANNEL_1316 = 1316;
    public static final int CHANNEL_1317 = 1317;
    public static final int CHANNEL_1318 = 1318;
    public static final int CHANNEL_1319 = 1319;
    public static final int CHANNEL_1320 = 1320;
    public static final int CHANNEL_1321 = 1321;
    public static final int CHANNEL_1322 = 1322;
    public static final int CHANNEL_1323 = 1323;
    public static final int CHANNEL_1324 = 1324;
    public static final int CHANNEL_1325 = 1325;
    public static final int CHANNEL_1326 = 1326;
    public static final int CHANNEL_1327 = 1327;
    public static final int CHANNEL_1328 = 1328;
    public static final int CHANNEL_1329 = 1329;
    public static final int CHANNEL_1330 = 1330;
    public static final int CHANNEL_1331 = 1331;
    public static final int CHANNEL_1332 = 1332;
    public static final int CHANNEL_1333 = 1333;
    public static final int CHANNEL_1334 = 1334;
    public static final int CHANNEL_1335 = 1335;
    public static final int CHANNEL_1336 = 1336;
    public static final int CHANNEL_1337 = 1337;
    public static final int CHANNEL_1226 = 1226;
    public static final int CHANNEL_1227 = 1227;
    public static final int CHANNEL_1228 = 1228;
    public static final int CHANNEL_1229 = 1229;
    public static final int CHANNEL_1230 = 1230;
    public static final int CHANNEL_1231 = 1231;
    public static final int CHANNEL_1232 = 1232;
    public static final int CHANNEL_1233 = 1233;
    public static final int CHANNEL_1234 = 1234;
    public static final int CHANNEL_1235 = 1235;
    public static final int CHANNEL_1236 = 1236;
    public static final int CHANNEL_1237 = 1237;
    public static final int CHANNEL_1238 = 1238;
    public static final int CHANNEL_1239 = 1239;
    public static final int CHANNEL_1240 = 1240;
    public static final int CHANNEL_1301 = 1301;
    public static final int CHANNEL_1302 = 1302;
    public static final int CHANNEL_1303 = 1303;
    public static final int CHANNEL_1304 = 1304;
    public static final int CHANNEL_1305 = 1305;
    public static final int CHANNEL_1306 = 1306;
    public static final int CHANNEL_1307 = 1307;
    public static final int CHANNEL_1308 = 1308;
    public static final int CHANNEL_1309 = 1309;
    public static final int CHANNEL_1310 = 1310;
    public static final int CHANNEL_1311 = 1311;
    public static final int CHANNEL_1004 = 1004;
    /**
     * 1613–1638 carry the YouJuTouTiao family's 13th to 38th entries. The same family's 11th and
     * 12th entries use 1611 and 1612, which are declared lower down.
     */
    public static final int CHANNEL_1613 = 1613;
    public static final int CHANNEL_1614 = 1614;
    public static final int CHANNEL_1615 = 1615;
    public static final int CHANNEL_1616 = 1616;
    public static final int CHANNEL_1617 = 1617;
    public static final int CHANNEL_1618 = 1618;
    public static final int CHANNEL_1619 = 1619;
    public static final int CHANNEL_1620 = 1620;
    public static final int CHANNEL_1621 = 1621;
    public static final int CHANNEL_1622 = 1622;
    public static final int CHANNEL_1623 = 1623;
    public static final int CHANNEL_1624 = 1624;
    public static final int CHANNEL_1625 = 1625;
    public static final int CHANNEL_1626 = 1626;
    public static final int CHANNEL_1627 = 1627;
    public static final int CHANNEL_1628 = 1628;
    public static final int CHANNEL_1629 = 1629;
    public static final int CHANNEL_1630 = 1630;
    public static final int CHANNEL_1631 = 1631;
    public static final int CHANNEL_1632 = 1632;
    public static final int CHANNEL_1633 = 1633;
    public static final int CHANNEL_1634 = 1634;
    public static final int CHANNEL_1635 = 1635;
    public static final int CHANNEL_1636 = 1636;
    public static final int CHANNEL_1637 = 1637;
    public static final int CHANNEL_1638 = 1638;
    public static final int CHANNEL_1338 = 1338;
    public static final int CHANNEL_1339 = 1339;
    public static final int CHANNEL_1340 = 1340;

    /**
     * CHANNEL_1400 has exactly one table entry, ShuaBaoShiPin01.
     */
    public static final int CHANNEL_1400 = 1400;

    public static final int CHANNEL_1501 = 1501;
    public static final int CHANNEL_1502 = 1502;
    public static final int CHANNEL_1503 = 1503;
    public static final int CHANNEL_1504 = 1504;
    public static final int CHANNEL_1505 = 1505;
    public static final int CHANNEL_1506 = 1506;
    public static final int CHANNEL_1507 = 1507;
    public static final int CHANNEL_1508 = 1508;
    public static final int CHANNEL_1509 = 1509;
    public static final int CHANNEL_1510 = 1510;
    public static final int CHANNEL_1511 = 1511;
    public static final int CHANNEL_1512 = 1512;
    public static final int CHANNEL_1513 = 1513;
    public static final int CHANNEL_1514 = 1514;
    public static final int CHANNEL_1515 = 1515;
    public static final int CHANNEL_1516 = 1516;
    public static final int CHANNEL_1517 = 1517;
    public static final int CHANNEL_1518 = 1518;
    public static final int CHANNEL_1519 = 1519;
    public static final int CHANNEL_1520 = 1520;
    public static final int CHANNEL_1611 = 1611;
    public static final int CHANNEL_1612 = 1612;

    public static final int CHANNEL_1005 = 1005;
    public static final int CHANNEL_1826 = 1826;
    public static final int CHANNEL_1827 = 1827;
    public static final int CHANNEL_1828 = 1828;

    public static final int CHANNEL_1829 = 1829;
    public static final int CHANNEL_1830 = 1830;
    public static final int CHANNEL_1831 = 1831;
    public static final int CHANNEL_1832 = 1832;
    public static final int CHANNEL_1833 = 1833;
    public static final int CHANNEL_1835 = 1835;
    public static final int CHANNEL_1834 = 1834;

    public static final int CHANNEL_1836 = 1836;
    public static final int CHANNEL_1837 = 1837;
    public static final int CHANNEL_1838 = 1838;
    public static final int CHANNEL_1839 = 1839;
    public static final int CHANNEL_1840 = 1840;

    public static final int CHANNEL_1841 = 1841;
    public static final int CHANNEL_1842 = 1842;
    public static final int CHANNEL_1843 = 1843;
    public static final int CHANNEL_1844 = 1844;
    public static final int CHANNEL_1845 = 1845;
    public static final int CHANNEL_1846 = 1846;
    public static final int CHANNEL_1847 = 1847;
    public static final int CHANNEL_1848 = 1848;
    public static final int CHANNEL_1849 = 1849;
    public static final int CHANNEL_1850 = 1850;
    public static final int CHANNEL_1851 = 1851;


    public static final int CHANNEL_1639 = 1639;
    public static final int CHANNEL_1640 = 1640;
    public static final int CHANNEL_1641 = 1641;
    public static final int CHANNEL_1642 = 1642;
    public static final int CHANNEL_1643 = 1643;
    public static final int CHANNEL_1644 = 1644;
    public static final int CHANNEL_1645 = 1645;
    public static final int CHANNEL_1646 = 1646;
    public static final int CHANNEL_1647 = 1647;
    public static final int CHANNEL_1648 = 1648;
    public static final int CHANNEL_1649 = 1649;
    public static final int CHANNEL_1650 = 1650;

    public static final int CHANNEL_1700 = 1700;

    public static final int CHANNEL_1701 = 1701;
    public static final int CHANNEL_1702 = 1702;
    public static final int CHANNEL_1703 = 1703;
    public static final int CHANNEL_1704 = 1704;
    public static final int CHANNEL_1705 = 1705;
    public static final int CHANNEL_1706 = 1706;
    public static final int CHANNEL_1707 = 1707;

    public static final int CHANNEL_1800 = 1800;

    public static final int CHANNEL_1821 = 1821;
    public static final int CHANNEL_1822 = 1822;
    public static final int CHANNEL_1823 = 1823;
    public static final int CHANNEL_1824 = 1824;
    public static final int CHANNEL_1825 = 1825;

    public static final int CHANNEL_1006 = 1006;
    public static final int CHANNEL_1878 = 1878;
    public static final int CHANNEL_1879 = 1879;
    public static final int CHANNEL_1880 = 1880;

    /**
     * CHANNEL_1601 belongs to WapLL01, the last entry getChannelList adds.
     */
    public static final int CHANNEL_1601 = 1601;

    public static final int CHANNEL_9999 = 9999;
    public static final int CHANNEL_1852 = 1852;
    public static final int CHANNEL_1853 = 1853;
    public static final int CHANNEL_1854 = 1854;
    public static final int CHANNEL_1855 = 1855;
    public static final int CHANNEL_1856 = 1856;
    public static final int CHANNEL_1857 = 1857;
    public static final int CHANNEL_1858 = 1858;
    public static final int CHANNEL_1859 = 1859;
    public static final int CHANNEL_1860 = 1860;
    public static final int CHANNEL_1861 = 1861;
    public static final int CHANNEL_1862 = 1862;
    public static final int CHANNEL_1863 = 1863;
    public static final int CHANNEL_1864 = 1864;
    public static final int CHANNEL_1865 = 1865;
    public static final int CHANNEL_1866 = 1866;
    public static final int CHANNEL_1867 = 1867;
    public static final int CHANNEL_1868 = 1868;
    public static final int CHANNEL_1869 = 1869;
    public static final int CHANNEL_1870 = 1870;
    public static final int CHANNEL_1871 = 1871;
    public static final int CHANNEL_1872 = 1872;
    public static final int CHANNEL_1873 = 1873;
    public static final int CHANNEL_1874 = 1874;
    public static final int CHANNEL_1875 = 1875;
    public static final int CHANNEL_1876 = 1876;
    public static final int CHANNEL_1877 = 1877;

    /**
     * 1007–1011 go to the rest of the unnumbered names. 1016–1029 go to the sem family and the
     * KunPeng search families, and the last KunPeng search family spills over into 1030–1035,
     * declared at the top.
     */
    public static final int CHANNEL_1007 = 1007;
    public static final int CHANNEL_1008 = 1008;
    public static final int CHANNEL_1009 = 1009;
    public static final int CHANNEL_1010 = 1010;
    public static final int CHANNEL_1011 = 1011;
    public static final int CHANNEL_1016 = 1016;
    public static final int CHANNEL_1017 = 1017;
    public static final int CHANNEL_1018 = 1018;
    public static final int CHANNEL_1019 = 1019;
    public static final int CHANNEL_1020 = 1020;

    public static final int CHANNEL_1021 = 1021;
    public static final int CHANNEL_1022 = 1022;
    public static final int CHANNEL_1023 = 1023;
    public static final int CHANNEL_1024 = 1024;
    public static final int CHANNEL_1025 = 1025;
    public static final int CHANNEL_1026 = 1026;
    public static final int CHANNEL_1027 = 1027;
    public static final int CHANNEL_1028 = 1028;
    public static final int CHANNEL_1029 = 1029;

    /**
     * 获取渠道名称
     */
    public static String getChannelName(Context context) {
        // Resolution order is ChannelSource, then ChannelReaderUtil, then the literal default.
        // Each step runs only when the previous one produced null or an empty string, because
        // TextUtils.isEmpty treats the two alike. A value made of a single space is not empty, so
        // it is returned unchanged.
        String channelStr = ChannelSource.getChannel(context);
        if (TextUtils.isEmpty(channelStr)) {
            // The second source is asked only when the first gave nothing. Whatever it returns
            // goes through the same emptiness test just below.
            channelStr = com.leon.channel.helper.ChannelReaderUtil.getChannel(context);

        }
        // This makes sure the result is never null or empty. If both sources came back null or
        // empty, the caller gets "GuanWang", which getChannelList pairs with the getChannelId
        // fallback, CHANNEL_1000.
        if (TextUtils.isEmpty(channelStr)) {
            channelStr = "GuanWang";
        }
        // The returned text is not checked against getChannelList, so a name that is not in the
        // table is passed through as it is.
        return channelStr;
    }

    /**
     * 获取渠道id
     */
    public static int getChannelId(Context context) {
        // The id is read as text from ChannelSource only. Unlike getChannelName there is no second
        // source, and the id is never looked up from the name. The two methods can therefore
        // report a name and an id that the table does not pair together.
        String data = ChannelSource.getChannelId(context);
        // Null and empty strings skip parsing entirely and reach the CHANNEL_1000 return at the
        // end of the method.
        if (!TextUtils.isEmpty(data)) {
            try {
                // Integer.parseInt accepts only an optional sign followed by decimal digits.
                // "1003" gives 1003 and "-5" gives -5, and no range check follows. " 1003" with a
                // leading space, "10.3", and "99999999999" (beyond the int range) all throw
                // NumberFormatException.
                return Integer.parseInt(data);
            } catch (Exception e) {
                // Any parse failure is printed to the error stream and swallowed, so this method
                // never passes an exception to its caller.
                e.printStackTrace();
                // This is the same fallback as the empty case, so a malformed id and an absent one
                // look identical to the caller.
                return ChannelUtils.CHANNEL_1000;
            }
        }
        // Reached only when ChannelSource returned null or an empty string.
        return ChannelUtils.CHANNEL_1000;
    }

    /**
     * Returns the manifest meta-data entry stored under metaKey as text. It returns null when the
     * key is absent, when the app declares no meta-data, or when the package lookup throws.
     */
    private static String readMetaData(Context context, String metaKey) {
        try {
            // GET_META_DATA is required, because without that flag the returned ApplicationInfo
            // carries no metaData bundle. The catch below also covers
            // PackageManager.NameNotFoundException from this lookup.
            ApplicationInfo appInfo = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            // metaData is null when the manifest declares no meta-data at all. The
            // NullPointerException this line then raises is caught by the generic handler, so the
            // method returns null. Values keep their manifest type, so a numeric entry comes back
            // as a number object rather than a String.
            Object value = appInfo.metaData.get(metaKey);
            if (value != null) {
                // toString turns a number into its decimal text, so an integer entry 1003 becomes
                // "1003" and callers always get a String.
                return value.toString();
            }
        } catch (Exception e) {
            // A missing package, a missing bundle and any other failure are only printed here, and
            // all of them lead to the same null result below.
            e.printStackTrace();
        }
        // Reached both for a key whose value is null and after any caught exception, so callers
        // cannot tell these cases apart.
        return null;
    }

    /**
     * 三方渠道对应的渠道号
     */
    private static List<ChannelInfo> getChannelList() {
        // A new ArrayList is built on every call, so callers may reorder or edit the result
        // without affecting later calls. Insertion order is the order in which exportChannelKeys
        // writes its lines.
        List<ChannelInfo> list = new ArrayList<>();
        // The first entry pairs the name getChannelName falls back to with the id getChannelId
        // falls back to.
        list.add(new ChannelInfo("GuanWang", ChannelUtils.CHANNEL_1000));   //  官网

        // The unnumbered single-name channels take ids 1001 to 1011 in the order added here.
        list.add(new ChannelInfo("BaiDuShouJiZhuShou", ChannelUtils.CHANNEL_1001));   //  百度
        list.add(new ChannelInfo("YingYongBao", ChannelUtils.CHANNEL_1002));
        list.add(new ChannelInfo("XiaoMi", ChannelUtils.CHANNEL_1003));
        list.add(new ChannelInfo("HuaWei", ChannelUtils.CHANNEL_1004));
        list.add(new ChannelInfo("MeiZu", ChannelUtils.CHANNEL_1005));
        list.add(new ChannelInfo("SouGouShouJiZhuShou", ChannelUtils.CHANNEL_1006));

        list.add(new ChannelInfo("Oppo", ChannelUtils.CHANNEL_1007));

        list.add(new ChannelInfo("Vivo", ChannelUtils.CHANNEL_1008));
        list.add(new ChannelInfo("Lenovo", ChannelUtils.CHANNEL_1009));
        list.add(new ChannelInfo("Alibaba", ChannelUtils.CHANNEL_1010));
        list.add(new ChannelInfo("_360", ChannelUtils.CHANNEL_1011));

        // From here on, each name in a family ends in a two-digit sequence number, but the id is
        // not computed from that number. The pairing exists only in these lines: sem01 maps to
        // 1016, not 1001.
        list.add(new ChannelInfo("sem01", ChannelUtils.CHANNEL_1016));
        list.add(new ChannelInfo("sem02", ChannelUtils.CHANNEL_1017));
        list.add(new ChannelInfo("sem03", ChannelUtils.CHANNEL_1018));
        list.add(new ChannelInfo("sem04", ChannelUtils.CHANNEL_1019));
        list.add(new ChannelInfo("sem05", ChannelUtils.CHANNEL_1020));

        list.add(new ChannelInfo("KunPengBaiduSem01", ChannelUtils.CHANNEL_1021));
        list.add(new ChannelInfo("KunPengBaiduSem02", ChannelUtils.CHANNEL_1022));
        list.add(new ChannelInfo("KunPengBaiduSem03", ChannelUtils.CHANNEL_1023));
        list.add(new ChannelInfo("KunPengBaiduSem04", ChannelUtils.CHANNEL_1024));
        list.add(new ChannelInfo("KunPengBaiduSem05", ChannelUtils.CHANNEL_1025));

        list.add(new ChannelInfo("KunPengShenMaSem01", ChannelUtils.CHANNEL_1026));
        list.add(new ChannelInfo("KunPengShenMaSem02", ChannelUtils.CHANNEL_1027));
        list.add(new ChannelInfo("KunPengShenMaSem03", ChannelUtils.CHANNEL_1028));
        list.add(new ChannelInfo("KunPengShenMaSem04", ChannelUtils.CHANNEL_1029));
        list.add(new ChannelInfo("KunPengShenMaSem05", ChannelUtils.CHANNEL_1030));

        list.add(new ChannelInfo("KunPengSouGouSem01", ChannelUtils.CHANNEL_1031));
        list.add(new ChannelInfo("KunPengSouGouSem02", ChannelUtils.CHANNEL_1032));
        list.add(new ChannelInfo("KunPengSouGouSem03", ChannelUtils.CHANNEL_1033));
        list.add(new ChannelInfo("KunPengSouGouSem04", ChannelUtils.CHANNEL_1034));
        list.add(new ChannelInfo("KunPengSouGouSem05", ChannelUtils.CHANNEL_1035));
        // SdkJiFenQiang stands alone at 1040. It sits between the KunPengSouGouSem run (1031–1035)
        // and the QuTouTiao run, where QuTouTiao01–10 take 1041–1050.
        list.add(new ChannelInfo("SdkJiFenQiang", ChannelUtils.CHANNEL_1040));
        list.add(new ChannelInfo("QuTouTiao01", ChannelUtils.CHANNEL_1041));
        list.add(new ChannelInfo("QuTouTiao02", ChannelUtils.CHANNEL_1042));
        list.add(new ChannelInfo("QuTouTiao03", ChannelUtils.CHANNEL_1043));
        list.add(new ChannelInfo("QuTouTiao04", ChannelUtils.CHANNEL_1044));
        list.add(new ChannelInfo("QuTouTiao05", ChannelUtils.CHANNEL_1045));
        list.add(new ChannelInfo("QuTouTiao06", ChannelUtils.CHANNEL_1046));
        list.add(new ChannelInfo("QuTouTiao07", ChannelUtils.CHANNEL_1047));
        list.add(new ChannelInfo("QuTouTiao08", ChannelUtils.CHANNEL_1048));
        list.add(new ChannelInfo("QuTouTiao09", ChannelUtils.CHANNEL_1049));
        list.add(new ChannelInfo("QuTouTiao10", ChannelUtils.CHANNEL_1050));

        list.add(new ChannelInfo("TouTiao10", ChannelUtils.CHANNEL_1060));

        // The TouTiao family uses two id ranges. TouTiao01 to TouTiao10 take 1051 to 1060, and
        // from TouTiao11 the ids jump to 1101, so TouTiao11 is 1101 and TouTiao40 is 1130. The ids
        // in between, 1061–1100, are taken by other families.
        list.add(new ChannelInfo("TouTiao01", ChannelUtils.CHANNEL_1051));
        list.add(new ChannelInfo("TouTiao02", ChannelUtils.CHANNEL_1052));
        list.add(new ChannelInfo("TouTiao03", ChannelUtils.CHANNEL_1053));
        list.add(new ChannelInfo("TouTiao04", ChannelUtils.CHANNEL_1054));
        list.add(new ChannelInfo("TouTiao05", ChannelUtils.CHANNEL_1055));
        list.add(new ChannelInfo("TouTiao06", ChannelUtils.CHANNEL_1056));
        list.add(new ChannelInfo("TouTiao07", ChannelUtils.CHANNEL_1057));
        list.add(new ChannelInfo("TouTiao08", ChannelUtils.CHANNEL_1058));
        list.add(new ChannelInfo("TouTiao09", ChannelUtils.CHANNEL_1059));
        list.add(new ChannelInfo("TouTiao10", ChannelUtils.CHANNEL_1060));
        list.add(new ChannelInfo("TouTiao11", ChannelUtils.CHANNEL_1101));
        list.add(new ChannelInfo("TouTiao12", ChannelUtils.CHANNEL_1102));
        list.add(new ChannelInfo("TouTiao13", ChannelUtils.CHANNEL_1103));
        list.add(new ChannelInfo("TouTiao14", ChannelUtils.CHANNEL_1104));
        list.add(new ChannelInfo("TouTiao15", ChannelUtils.CHANNEL_1105));
        list.add(new ChannelInfo("TouTiao16", ChannelUtils.CHANNEL_1106));
        list.add(new ChannelInfo("TouTiao17", ChannelUtils.CHANNEL_1107));
        list.add(new ChannelInfo("TouTiao18", ChannelUtils.CHANNEL_1108));
        list.add(new ChannelInfo("TouTiao19", ChannelUtils.CHANNEL_1109));
        list.add(new ChannelInfo("TouTiao20", ChannelUtils.CHANNEL_1110));
        list.add(new ChannelInfo("TouTiao21", ChannelUtils.CHANNEL_1111));
        list.add(new ChannelInfo("TouTiao22", ChannelUtils.CHANNEL_1112));
        list.add(new ChannelInfo("TouTiao23", ChannelUtils.CHANNEL_1113));
        list.add(new ChannelInfo("TouTiao24", ChannelUtils.CHANNEL_1114));
        list.add(new ChannelInfo("TouTiao25", ChannelUtils.CHANNEL_1115));
        list.add(new ChannelInfo("TouTiao26", ChannelUtils.CHANNEL_1116));
        list.add(new ChannelInfo("TouTiao27", ChannelUtils.CHANNEL_1117));
        list.add(new ChannelInfo("TouTiao28", ChannelUtils.CHANNEL_1118));
        list.add(new ChannelInfo("TouTiao29", ChannelUtils.CHANNEL_1119));
        list.add(new ChannelInfo("TouTiao30", ChannelUtils.CHANNEL_1120));
        list.add(new ChannelInfo("TouTiao31", ChannelUtils.CHANNEL_1121));
        list.add(new ChannelInfo("TouTiao32", ChannelUtils.CHANNEL_1122));
        list.add(new ChannelInfo("TouTiao33", ChannelUtils.CHANNEL_1123));
        list.add(new ChannelInfo("TouTiao34", ChannelUtils.CHANNEL_1124));
        list.add(new ChannelInfo("TouTiao35", ChannelUtils.CHANNEL_1125));
        list.add(new ChannelInfo("TouTiao36", ChannelUtils.CHANNEL_1126));
        list.add(new ChannelInfo("TouTiao37", ChannelUtils.CHANNEL_1127));
        list.add(new ChannelInfo("TouTiao38", ChannelUtils.CHANNEL_1128));
        list.add(new ChannelInfo("TouTiao39", ChannelUtils.CHANNEL_1129));
        list.add(new ChannelInfo("TouTiao40", ChannelUtils.CHANNEL_1130));

        // TuiA01–TuiA10 use 1061–1070, and FeiFanTuiA01–10 take the next ten ids, 1071–1080.
        list.add(new ChannelInfo("TuiA01", ChannelUtils.CHANNEL_1061));
        list.add(new ChannelInfo("TuiA02", ChannelUtils.CHANNEL_1062));
        list.add(new ChannelInfo("TuiA03", ChannelUtils.CHANNEL_1063));
        list.add(new ChannelInfo("TuiA04", ChannelUtils.CHANNEL_1064));
        list.add(new ChannelInfo("TuiA05", ChannelUtils.CHANNEL_1065));
        list.add(new ChannelInfo("TuiA06", ChannelUtils.CHANNEL_1066));
        list.add(new ChannelInfo("TuiA07", ChannelUtils.CHANNEL_1067));
        list.add(new ChannelInfo("TuiA08", ChannelUtils.CHANNEL_1068));
        list.add(new ChannelInfo("TuiA09", ChannelUtils.CHANNEL_1069));
        list.add(new ChannelInfo("TuiA10", ChannelUtils.CHANNEL_1070));

        list.add(new ChannelInfo("FeiFanTuiA01", ChannelUtils.CHANNEL_1071));
        list.add(new ChannelInfo("FeiFanTuiA02", ChannelUtils.CHANNEL_1072));
        list.add(new ChannelInfo("FeiFanTuiA03", ChannelUtils.CHANNEL_1073));
        list.add(new ChannelInfo("FeiFanTuiA04", ChannelUtils.CHANNEL_1074));
        list.add(new ChannelInfo("FeiFanTuiA05", ChannelUtils.CHANNEL_1075));
        list.add(new ChannelInfo("FeiFanTuiA06", ChannelUtils.CHANNEL_1076));
        list.add(new ChannelInfo("FeiFanTuiA07", ChannelUtils.CHANNEL_1077));
        list.add(new ChannelInfo("FeiFanTuiA08", ChannelUtils.CHANNEL_1078));
        list.add(new ChannelInfo("FeiFanTuiA09", ChannelUtils.CHANNEL_1079));
        list.add(new ChannelInfo("FeiFanTuiA10", ChannelUtils.CHANNEL_1080));

        // YouGenTouTiao uses two id ranges. Entries 01–10 take 1081–1090, and entries 11–50 take
        // 1301–1340. In the second range the id happens to be 1290 plus the suffix, so
        // YouGenTouTiao25 is 1315, but no code uses that arithmetic and this table is the only
        // source.
        list.add(new ChannelInfo("YouGenTouTiao01", ChannelUtils.CHANNEL_1081));
        list.add(new ChannelInfo("YouGenTouTiao02", ChannelUtils.CHANNEL_1082));
        list.add(new ChannelInfo("YouGenTouTiao03", ChannelUtils.CHANNEL_1083));
        list.add(new ChannelInfo("YouGenTouTiao04", ChannelUtils.CHANNEL_1084));
        list.add(new ChannelInfo("YouGenTouTiao05", ChannelUtils.CHANNEL_1085));
        list.add(new ChannelInfo("YouGenTouTiao06", ChannelUtils.CHANNEL_1086));
        list.add(new ChannelInfo("YouGenTouTiao07", ChannelUtils.CHANNEL_1087));
        list.add(new ChannelInfo("YouGenTouTiao08", ChannelUtils.CHANNEL_1088));
        list.add(new ChannelInfo("YouGenTouTiao09", ChannelUtils.CHANNEL_1089));
        list.add(new ChannelInfo("YouGenTouTiao10", ChannelUtils.CHANNEL_1090));

        list.add(new ChannelInfo("YouGenTouTiao11", ChannelUtils.CHANNEL_1301));
        list.add(new ChannelInfo("YouGenTouTiao12", ChannelUtils.CHANNEL_1302));
        list.add(new ChannelInfo("YouGenTouTiao13", ChannelUtils.CHANNEL_1303));
        list.add(new ChannelInfo("YouGenTouTiao14", ChannelUtils.CHANNEL_1304));
        list.add(new ChannelInfo("YouGenTouTiao15", ChannelUtils.CHANNEL_1305));
        list.add(new ChannelInfo("YouGenTouTiao16", ChannelUtils.CHANNEL_1306));
        list.add(new ChannelInfo("YouGenTouTiao17", ChannelUtils.CHANNEL_1307));
        list.add(new ChannelInfo("YouGenTouTiao18", ChannelUtils.CHANNEL_1308));
        list.add(new ChannelInfo("YouGenTouTiao19", ChannelUtils.CHANNEL_1309));
        list.add(new ChannelInfo("YouGenTouTiao20", ChannelUtils.CHANNEL_1310));
        list.add(new ChannelInfo("YouGenTouTiao21", ChannelUtils.CHANNEL_1311));

        list.add(new ChannelInfo("YouGenTouTiao22", ChannelUtils.CHANNEL_1312));
        list.add(new ChannelInfo("YouGenTouTiao23", ChannelUtils.CHANNEL_1313));
        list.add(new ChannelInfo("YouGenTouTiao24", ChannelUtils.CHANNEL_1314));
        list.add(new ChannelInfo("YouGenTouTiao25", ChannelUtils.CHANNEL_1315));
        list.add(new ChannelInfo("YouGenTouTiao26", ChannelUtils.CHANNEL_1316));
        list.add(new ChannelInfo("YouGenTouTiao27", ChannelUtils.CHANNEL_1317));
        list.add(new ChannelInfo("YouGenTouTiao28", ChannelUtils.CHANNEL_1318));
        list.add(new ChannelInfo("YouGenTouTiao29", ChannelUtils.CHANNEL_1319));
        list.add(new ChannelInfo("YouGenTouTiao30", ChannelUtils.CHANNEL_1320));
        list.add(new ChannelInfo("YouGenTouTiao31", ChannelUtils.CHANNEL_1321));

        list.add(new ChannelInfo("YouGenTouTiao32", ChannelUtils.CHANNEL_1322));
        list.add(new ChannelInfo("YouGenTouTiao33", ChannelUtils.CHANNEL_1323));
        list.add(new ChannelInfo("YouGenTouTiao34", ChannelUtils.CHANNEL_1324));
        list.add(new ChannelInfo("YouGenTouTiao35", ChannelUtils.CHANNEL_1325));
        list.add(new ChannelInfo("YouGenTouTiao36", ChannelUtils.CHANNEL_1326));
        list.add(new ChannelInfo("YouGenTouTiao37", ChannelUtils.CHANNEL_1327));
        list.add(new ChannelInfo("YouGenTouTiao38", ChannelUtils.CHANNEL_1328));
        list.add(new ChannelInfo("YouGenTouTiao39", ChannelUtils.CHANNEL_1329));
        list.add(new ChannelInfo("YouGenTouTiao40", ChannelUtils.CHANNEL_1330));
        list.add(new ChannelInfo("YouGenTouTiao41", ChannelUtils.CHANNEL_1331));
        list.add(new ChannelInfo("YouGenTouTiao42", ChannelUtils.CHANNEL_1332));
        list.add(new ChannelInfo("YouGenTouTiao43", ChannelUtils.CHANNEL_1333));
        list.add(new ChannelInfo("YouGenTouTiao44", ChannelUtils.CHANNEL_1334));
        list.add(new ChannelInfo("YouGenTouTiao45", ChannelUtils.CHANNEL_1335));
        list.add(new ChannelInfo("YouGenTouTiao46", ChannelUtils.CHANNEL_1336));
        list.add(new ChannelInfo("YouGenTouTiao47", ChannelUtils.CHANNEL_1337));
        list.add(new ChannelInfo("YouGenTouTiao48", ChannelUtils.CHANNEL_1338));
        list.add(new ChannelInfo("YouGenTouTiao49", ChannelUtils.CHANNEL_1339));
        list.add(new ChannelInfo("YouGenTouTiao50", ChannelUtils.CHANNEL_1340));

        // YouJuTouTiao entries 01–10 use 1091–1100. Entries 11–50 use 1600 plus the suffix, so
        // YouJuTouTiao11 is 1611 and YouJuTouTiao50 is 1650.
        list.add(new ChannelInfo("YouJuTouTiao01", ChannelUtils.CHANNEL_1091));
        list.add(new ChannelInfo("YouJuTouTiao02", ChannelUtils.CHANNEL_1092));
        list.add(new ChannelInfo("YouJuTouTiao03", ChannelUtils.CHANNEL_1093));
        list.add(new ChannelInfo("YouJuTouTiao04", ChannelUtils.CHANNEL_1094));
        list.add(new ChannelInfo("YouJuTouTiao05", ChannelUtils.CHANNEL_1095));
        list.add(new ChannelInfo("YouJuTouTiao06", ChannelUtils.CHANNEL_1096));
        list.add(new ChannelInfo("YouJuTouTiao07", ChannelUtils.CHANNEL_1097));
        list.add(new ChannelInfo("YouJuTouTiao08", ChannelUtils.CHANNEL_1098));
        list.add(new ChannelInfo("YouJuTouTiao09", ChannelUtils.CHANNEL_1099));
        list.add(new ChannelInfo("YouJuTouTiao10", ChannelUtils.CHANNEL_1100));
        list.add(new ChannelInfo("YouJuTouTiao11", ChannelUtils.CHANNEL_1611));
        list.add(new ChannelInfo("YouJuTouTiao12", ChannelUtils.CHANNEL_1612));

        list.add(new ChannelInfo("YouJuTouTiao13", ChannelUtils.CHANNEL_1613));
        list.add(new ChannelInfo("YouJuTouTiao14", ChannelUtils.CHANNEL_1614));
        list.add(new ChannelInfo("YouJuTouTiao15", ChannelUtils.CHANNEL_1615));
        list.add(new ChannelInfo("YouJuTouTiao16", ChannelUtils.CHANNEL_1616));
        list.add(new ChannelInfo("YouJuTouTiao17", ChannelUtils.CHANNEL_1617));
        list.add(new ChannelInfo("YouJuTouTiao18", ChannelUtils.CHANNEL_1618));
        list.add(new ChannelInfo("YouJuTouTiao19", ChannelUtils.CHANNEL_1619));
        list.add(new ChannelInfo("YouJuTouTiao20", ChannelUtils.CHANNEL_1620));
        list.add(new ChannelInfo("YouJuTouTiao21", ChannelUtils.CHANNEL_1621));
        list.add(new ChannelInfo("YouJuTouTiao22", ChannelUtils.CHANNEL_1622));
        list.add(new ChannelInfo("YouJuTouTiao23", ChannelUtils.CHANNEL_1623));
        list.add(new ChannelInfo("YouJuTouTiao24", ChannelUtils.CHANNEL_1624));
        list.add(new ChannelInfo("YouJuTouTiao25", ChannelUtils.CHANNEL_1625));
        list.add(new ChannelInfo("YouJuTouTiao26", ChannelUtils.CHANNEL_1626));
        list.add(new ChannelInfo("YouJuTouTiao27", ChannelUtils.CHANNEL_1627));
        list.add(new ChannelInfo("YouJuTouTiao28", ChannelUtils.CHANNEL_1628));
        list.add(new ChannelInfo("YouJuTouTiao29", ChannelUtils.CHANNEL_1629));
        list.add(new ChannelInfo("YouJuTouTiao30", ChannelUtils.CHANNEL_1630));

        list.add(new ChannelInfo("YouJuTouTiao31", ChannelUtils.CHANNEL_1631));
        list.add(new ChannelInfo("YouJuTouTiao32", ChannelUtils.CHANNEL_1632));
        list.add(new ChannelInfo("YouJuTouTiao33", ChannelUtils.CHANNEL_1633));
        list.add(new ChannelInfo("YouJuTouTiao34", ChannelUtils.CHANNEL_1634));
        list.add(new ChannelInfo("YouJuTouTiao35", ChannelUtils.CHANNEL_1635));
        list.add(new ChannelInfo("YouJuTouTiao36", ChannelUtils.CHANNEL_1636));
        list.add(new ChannelInfo("YouJuTouTiao37", ChannelUtils.CHANNEL_1637));
        list.add(new ChannelInfo("YouJuTouTiao38", ChannelUtils.CHANNEL_1638));
        list.add(new ChannelInfo("YouJuTouTiao39", ChannelUtils.CHANNEL_1639));
        list.add(new ChannelInfo("YouJuTouTiao40", ChannelUtils.CHANNEL_1640));
        list.add(new ChannelInfo("YouJuTouTiao41", ChannelUtils.CHANNEL_1641));
        list.add(new ChannelInfo("YouJuTouTiao42", ChannelUtils.CHANNEL_1642));
        list.add(new ChannelInfo("YouJuTouTiao43", ChannelUtils.CHANNEL_1643));
        list.add(new ChannelInfo("YouJuTouTiao44", ChannelUtils.CHANNEL_1644));
        list.add(new ChannelInfo("YouJuTouTiao45", ChannelUtils.CHANNEL_1645));
        list.add(new ChannelInfo("YouJuTouTiao46", ChannelUtils.CHANNEL_1646));
        list.add(new ChannelInfo("YouJuTouTiao47", ChannelUtils.CHANNEL_1647));
        list.add(new ChannelInfo("YouJuTouTiao48", ChannelUtils.CHANNEL_1648));
        list.add(new ChannelInfo("YouJuTouTiao49", ChannelUtils.CHANNEL_1649));
        list.add(new ChannelInfo("YouJuTouTiao50", ChannelUtils.CHANNEL_1650));

        // The ten entries here take 1131–1140. Two GDT families follow without a break:
        // WeizhongGDT01–20 on 1141–1160, then KaiyuGDT01–20 on 1161–1180, so KaiyuGDT04 is 1164.
        list.add(new ChannelInfo("Baiduxxl01", ChannelUtils.CHANNEL_1131));
        list.add(new ChannelInfo("Baiduxxl02", ChannelUtils.CHANNEL_1132));
        list.add(new ChannelInfo("Baiduxxl03", ChannelUtils.CHANNEL_1133));
        list.add(new ChannelInfo("Baiduxxl04", ChannelUtils.CHANNEL_1134));
        list.add(new ChannelInfo("Baiduxxl05", ChannelUtils.CHANNEL_1135));
        list.add(new ChannelInfo("Baiduxxl06", ChannelUtils.CHANNEL_1136));
        list.add(new ChannelInfo("Baiduxxl07", ChannelUtils.CHANNEL_1137));
        list.add(new ChannelInfo("Baiduxxl08", ChannelUtils.CHANNEL_1138));
        list.add(new ChannelInfo("Baiduxxl09", ChannelUtils.CHANNEL_1139));
        list.add(new ChannelInfo("Baiduxxl10", ChannelUtils.CHANNEL_1140));

        list.add(new ChannelInfo("WeizhongGDT01", ChannelUtils.CHANNEL_1141));
        list.add(new ChannelInfo("WeizhongGDT02", ChannelUtils.CHANNEL_1142));
        list.add(new ChannelInfo("WeizhongGDT03", ChannelUtils.CHANNEL_1143));
        list.add(new ChannelInfo("WeizhongGDT04", ChannelUtils.CHANNEL_1144));
        list.add(new ChannelInfo("WeizhongGDT05", ChannelUtils.CHANNEL_1145));
        list.add(new ChannelInfo("WeizhongGDT06", ChannelUtils.CHANNEL_1146));
        list.add(new ChannelInfo("WeizhongGDT07", ChannelUtils.CHANNEL_1147));
        list.add(new ChannelInfo("WeizhongGDT08", ChannelUtils.CHANNEL_1148));
        list.add(new ChannelInfo("WeizhongGDT09", ChannelUtils.CHANNEL_1149));
        list.add(new ChannelInfo("WeizhongGDT10", ChannelUtils.CHANNEL_1150));

        list.add(new ChannelInfo("WeizhongGDT11", ChannelUtils.CHANNEL_1151));
        list.add(new ChannelInfo("WeizhongGDT12", ChannelUtils.CHANNEL_1152));
        list.add(new ChannelInfo("WeizhongGDT13", ChannelUtils.CHANNEL_1153));
        list.add(new ChannelInfo("WeizhongGDT14", ChannelUtils.CHANNEL_1154));
        list.add(new ChannelInfo("WeizhongGDT15", ChannelUtils.CHANNEL_1155));
        list.add(new ChannelInfo("WeizhongGDT16", ChannelUtils.CHANNEL_1156));
        list.add(new ChannelInfo("WeizhongGDT17", ChannelUtils.CHANNEL_1157));
        list.add(new ChannelInfo("WeizhongGDT18", ChannelUtils.CHANNEL_1158));
        list.add(new ChannelInfo("WeizhongGDT19", ChannelUtils.CHANNEL_1159));
        list.add(new ChannelInfo("WeizhongGDT20", ChannelUtils.CHANNEL_1160));

        list.add(new ChannelInfo("KaiyuGDT01", ChannelUtils.CHANNEL_1161));
        list.add(new ChannelInfo("KaiyuGDT02", ChannelUtils.CHANNEL_1162));
        list.add(new ChannelInfo("KaiyuGDT03", ChannelUtils.CHANNEL_1163));
        list.add(new ChannelInfo("KaiyuGDT04", ChannelUtils.CHANNEL_1164));
        list.add(new ChannelInfo("KaiyuGDT05", ChannelUtils.CHANNEL_1165));
        list.add(new ChannelInfo("KaiyuGDT06", ChannelUtils.CHANNEL_1166));
        list.add(new ChannelInfo("KaiyuGDT07", ChannelUtils.CHANNEL_1167));
        list.add(new ChannelInfo("KaiyuGDT08", ChannelUtils.CHANNEL_1168));
        list.add(new ChannelInfo("KaiyuGDT09", ChannelUtils.CHANNEL_1169));
        list.add(new ChannelInfo("KaiyuGDT10", ChannelUtils.CHANNEL_1170));

        list.add(new ChannelInfo("KaiyuGDT11", ChannelUtils.CHANNEL_1171));
        list.add(new ChannelInfo("KaiyuGDT12", ChannelUtils.CHANNEL_1172));
        list.add(new ChannelInfo("KaiyuGDT13", ChannelUtils.CHANNEL_1173));
        list.add(new ChannelInfo("KaiyuGDT14", ChannelUtils.CHANNEL_1174));
        list.add(new ChannelInfo("KaiyuGDT15", ChannelUtils.CHANNEL_1175));
        list.add(new ChannelInfo("KaiyuGDT16", ChannelUtils.CHANNEL_1176));
        list.add(new ChannelInfo("KaiyuGDT17", ChannelUtils.CHANNEL_1177));
        list.add(new ChannelInfo("KaiyuGDT18", ChannelUtils.CHANNEL_1178));
        list.add(new ChannelInfo("KaiyuGDT19", ChannelUtils.CHANNEL_1179));
        list.add(new ChannelInfo("KaiyuGDT20", ChannelUtils.CHANNEL_1180));
        // LeTuiTouTiao01–20 use 1201–1220, and GuiAnTouTiao01–20 take the next twenty ids,
        // 1221–1240. LeTuiTouTiao picks up again at 21 much further down, with 1821.
        list.add(new ChannelInfo("LeTuiTouTiao01", ChannelUtils.CHANNEL_1201));
        list.add(new ChannelInfo("LeTuiTouTiao02", ChannelUtils.CHANNEL_1202));
        list.add(new ChannelInfo("LeTuiTouTiao03", ChannelUtils.CHANNEL_1203));
        list.add(new ChannelInfo("LeTuiTouTiao04", ChannelUtils.CHANNEL_1204));
        list.add(new ChannelInfo("LeTuiTouTiao05", ChannelUtils.CHANNEL_1205));
        list.add(new ChannelInfo("LeTuiTouTiao06", ChannelUtils.CHANNEL_1206));
        list.add(new ChannelInfo("LeTuiTouTiao07", ChannelUtils.CHANNEL_1207));
        list.add(new ChannelInfo("LeTuiTouTiao08", ChannelUtils.CHANNEL_1208));
        list.add(new ChannelInfo("LeTuiTouTiao09", ChannelUtils.CHANNEL_1209));
        list.add(new ChannelInfo("LeTuiTouTiao10", ChannelUtils.CHANNEL_1210));
        list.add(new ChannelInfo("LeTuiTouTiao11", ChannelUtils.CHANNEL_1211));
        list.add(new ChannelInfo("LeTuiTouTiao12", ChannelUtils.CHANNEL_1212));
        list.add(new ChannelInfo("LeTuiTouTiao13", ChannelUtils.CHANNEL_1213));
        list.add(new ChannelInfo("LeTuiTouTiao14", ChannelUtils.CHANNEL_1214));
        list.add(new ChannelInfo("LeTuiTouTiao15", ChannelUtils.CHANNEL_1215));
        list.add(new ChannelInfo("LeTuiTouTiao16", ChannelUtils.CHANNEL_1216));
        list.add(new ChannelInfo("LeTuiTouTiao17", ChannelUtils.CHANNEL_1217));
        list.add(new ChannelInfo("LeTuiTouTiao18", ChannelUtils.CHANNEL_1218));
        list.add(new ChannelInfo("LeTuiTouTiao19", ChannelUtils.CHANNEL_1219));
        list.add(new ChannelInfo("LeTuiTouTiao20", ChannelUtils.CHANNEL_1220));
        list.add(new ChannelInfo("GuiAnTouTiao01", ChannelUtils.CHANNEL_1221));
        list.add(new ChannelInfo("GuiAnTouTiao02", ChannelUtils.CHANNEL_1222));
        list.add(new ChannelInfo("GuiAnTouTiao03", ChannelUtils.CHANNEL_1223));
        list.add(new ChannelInfo("GuiAnTouTiao04", ChannelUtils.CHANNEL_1224));
        list.add(new ChannelInfo("GuiAnTouTiao05", ChannelUtils.CHANNEL_1225));
        list.add(new ChannelInfo("GuiAnTouTiao06", ChannelUtils.CHANNEL_1226));
        list.add(new ChannelInfo("GuiAnTouTiao07", ChannelUtils.CHANNEL_1227));
        list.add(new ChannelInfo("GuiAnTouTiao08", ChannelUtils.CHANNEL_1228));
        list.add(new ChannelInfo("GuiAnTouTiao09", ChannelUtils.CHANNEL_1229));
        list.add(new ChannelInfo("GuiAnTouTiao10", ChannelUtils.CHANNEL_1230));
        list.add(new ChannelInfo("GuiAnTouTiao11", ChannelUtils.CHANNEL_1231));
        list.add(new ChannelInfo("GuiAnTouTiao12", ChannelUtils.CHANNEL_1232));
        list.add(new ChannelInfo("GuiAnTouTiao13", ChannelUtils.CHANNEL_1233));
        list.add(new ChannelInfo("GuiAnTouTiao14", ChannelUtils.CHANNEL_1234));
        list.add(new ChannelInfo("GuiAnTouTiao15", ChannelUtils.CHANNEL_1235));
        list.add(new ChannelInfo("GuiAnTouTiao16", ChannelUtils.CHANNEL_1236));
        list.add(new ChannelInfo("GuiAnTouTiao17", ChannelUtils.CHANNEL_1237));
        list.add(new ChannelInfo("GuiAnTouTiao18", ChannelUtils.CHANNEL_1238));
        list.add(new ChannelInfo("GuiAnTouTiao19", ChannelUtils.CHANNEL_1239));
        list.add(new ChannelInfo("GuiAnTouTiao20", ChannelUtils.CHANNEL_1240));
        // JuMoDSP01–05 take 1181–1185, and JuMoHDT01–05 below them take 1191–1195.
        list.add(new ChannelInfo("JuMoDSP01", ChannelUtils.CHANNEL_1181));
        list.add(new ChannelInfo("JuMoDSP02", ChannelUtils.CHANNEL_1182));
        list.add(new ChannelInfo("JuMoDSP03", ChannelUtils.CHANNEL_1183));
        list.add(new ChannelInfo("JuMoDSP04", ChannelUtils.CHANNEL_1184));
        list.add(new ChannelInfo("JuMoDSP05", ChannelUtils.CHANNEL_1185));

        list.add(new ChannelInfo("JuMoHDT01", ChannelUtils.CHANNEL_1191));
        list.add(new ChannelInfo("JuMoHDT02", ChannelUtils.CHANNEL_1192));
        list.add(new ChannelInfo("JuMoHDT03", ChannelUtils.CHANNEL_1193));
        list.add(new ChannelInfo("JuMoHDT04", ChannelUtils.CHANNEL_1194));
        list.add(new ChannelInfo("JuMoHDT05", ChannelUtils.CHANNEL_1195));
        // A one-entry family on 1400. LianZiTouTiao01–20 then take 1501–1520, which is 1500 plus
        // the suffix.
        list.add(new ChannelInfo("ShuaBaoShiPin01", ChannelUtils.CHANNEL_1400));
        list.add(new ChannelInfo("LianZiTouTiao01", ChannelUtils.CHANNEL_1501));
        list.add(new ChannelInfo("LianZiTouTiao02", ChannelUtils.CHANNEL_1502));
        list.add(new ChannelInfo("LianZiTouTiao03", ChannelUtils.CHANNEL_1503));
        list.add(new ChannelInfo("LianZiTouTiao04", ChannelUtils.CHANNEL_1504));
        list.add(new ChannelInfo("LianZiTouTiao05", ChannelUtils.CHANNEL_1505));
        list.add(new ChannelInfo("LianZiTouTiao06", ChannelUtils.CHANNEL_1506));
        list.add(new ChannelInfo("LianZiTouTiao07", ChannelUtils.CHANNEL_1507));
        list.add(new ChannelInfo("LianZiTouTiao08", ChannelUtils.CHANNEL_1508));
        list.add(new ChannelInfo("LianZiTouTiao09", ChannelUtils.CHANNEL_1509));
        list.add(new ChannelInfo("LianZiTouTiao10", ChannelUtils.CHANNEL_1510));

        list.add(new ChannelInfo("LianZiTouTiao11", ChannelUtils.CHANNEL_1511));
        list.add(new ChannelInfo("LianZiTouTiao12", ChannelUtils.CHANNEL_1512));
        list.add(new ChannelInfo("LianZiTouTiao13", ChannelUtils.CHANNEL_1513));
        list.add(new ChannelInfo("LianZiTouTiao14", ChannelUtils.CHANNEL_1514));
        list.add(new ChannelInfo("LianZiTouTiao15", ChannelUtils.CHANNEL_1515));
        list.add(new ChannelInfo("LianZiTouTiao16", ChannelUtils.CHANNEL_1516));
        list.add(new ChannelInfo("LianZiTouTiao17", ChannelUtils.CHANNEL_1517));
        list.add(new ChannelInfo("LianZiTouTiao18", ChannelUtils.CHANNEL_1518));
        list.add(new ChannelInfo("LianZiTouTiao19", ChannelUtils.CHANNEL_1519));
        list.add(new ChannelInfo("LianZiTouTiao20", ChannelUtils.CHANNEL_1520));

        // TyQuTouTiao01–07 use 1701–1707.
        list.add(new ChannelInfo("TyQuTouTiao01", ChannelUtils.CHANNEL_1701));
        list.add(new ChannelInfo("TyQuTouTiao02", ChannelUtils.CHANNEL_1702));
        list.add(new ChannelInfo("TyQuTouTiao03", ChannelUtils.CHANNEL_1703));
        list.add(new ChannelInfo("TyQuTouTiao04", ChannelUtils.CHANNEL_1704));
        list.add(new ChannelInfo("TyQuTouTiao05", ChannelUtils.CHANNEL_1705));
        list.add(new ChannelInfo("TyQuTouTiao06", ChannelUtils.CHANNEL_1706));
        list.add(new ChannelInfo("TyQuTouTiao07", ChannelUtils.CHANNEL_1707));

        // LeTuiTouTiao21–50 use 1800 plus the suffix, so LeTuiTouTiao35 is 1835, whatever order
        // the constants were declared in.
        list.add(new ChannelInfo("LeTuiTouTiao21", ChannelUtils.CHANNEL_1821));
        list.add(new ChannelInfo("LeTuiTouTiao22", ChannelUtils.CHANNEL_1822));
        list.add(new ChannelInfo("LeTuiTouTiao23", ChannelUtils.CHANNEL_1823));
        list.add(new ChannelInfo("LeTuiTouTiao24", ChannelUtils.CHANNEL_1824));
        list.add(new ChannelInfo("LeTuiTouTiao25", ChannelUtils.CHANNEL_1825));
        list.add(new ChannelInfo("LeTuiTouTiao26", ChannelUtils.CHANNEL_1826));
        list.add(new ChannelInfo("LeTuiTouTiao27", ChannelUtils.CHANNEL_1827));
        list.add(new ChannelInfo("LeTuiTouTiao28", ChannelUtils.CHANNEL_1828));

        list.add(new ChannelInfo("LeTuiTouTiao29", ChannelUtils.CHANNEL_1829));
        list.add(new ChannelInfo("LeTuiTouTiao30", ChannelUtils.CHANNEL_1830));
        list.add(new ChannelInfo("LeTuiTouTiao30", ChannelUtils.CHANNEL_1830));
        list.add(new ChannelInfo("LeTuiTouTiao31", ChannelUtils.CHANNEL_1831));
        list.add(new ChannelInfo("LeTuiTouTiao32", ChannelUtils.CHANNEL_1832));
        list.add(new ChannelInfo("LeTuiTouTiao33", ChannelUtils.CHANNEL_1833));
        list.add(new ChannelInfo("LeTuiTouTiao34", ChannelUtils.CHANNEL_1834));
        list.add(new ChannelInfo("LeTuiTouTiao35", ChannelUtils.CHANNEL_1835));

        list.add(new ChannelInfo("LeTuiTouTiao36", ChannelUtils.CHANNEL_1836));
        list.add(new ChannelInfo("LeTuiTouTiao37", ChannelUtils.CHANNEL_1837));
        list.add(new ChannelInfo("LeTuiTouTiao38", ChannelUtils.CHANNEL_1838));
        list.add(new ChannelInfo("LeTuiTouTiao39", ChannelUtils.CHANNEL_1839));
        list.add(new ChannelInfo("LeTuiTouTiao40", ChannelUtils.CHANNEL_1840));
        list.add(new ChannelInfo("LeTuiTouTiao41", ChannelUtils.CHANNEL_1841));
        list.add(new ChannelInfo("LeTuiTouTiao42", ChannelUtils.CHANNEL_1842));
        list.add(new ChannelInfo("LeTuiTouTiao43", ChannelUtils.CHANNEL_1843));
        list.add(new ChannelInfo("LeTuiTouTiao44", ChannelUtils.CHANNEL_1844));
        list.add(new ChannelInfo("LeTuiTouTiao45", ChannelUtils.CHANNEL_1845));
        list.add(new ChannelInfo("LeTuiTouTiao46", ChannelUtils.CHANNEL_1846));
        list.add(new ChannelInfo("LeTuiTouTiao47", ChannelUtils.CHANNEL_1847));
        list.add(new ChannelInfo("LeTuiTouTiao48", ChannelUtils.CHANNEL_1848));
        list.add(new ChannelInfo("LeTuiTouTiao49", ChannelUtils.CHANNEL_1849));
        list.add(new ChannelInfo("LeTuiTouTiao50", ChannelUtils.CHANNEL_1850));
        // SuShiQuTouTiao01–30 run straight through 1851–1880, so each id is 1850 plus the suffix
        // and SuShiQuTouTiao30 is 1880.
        list.add(new ChannelInfo("SuShiQuTouTiao01", ChannelUtils.CHANNEL_1851));

        list.add(new ChannelInfo("SuShiQuTouTiao02", ChannelUtils.CHANNEL_1852));
        list.add(new ChannelInfo("SuShiQuTouTiao03", ChannelUtils.CHANNEL_1853));
        list.add(new ChannelInfo("SuShiQuTouTiao04", ChannelUtils.CHANNEL_1854));
        list.add(new ChannelInfo("SuShiQuTouTiao05", ChannelUtils.CHANNEL_1855));
        list.add(new ChannelInfo("SuShiQuTouTiao06", ChannelUtils.CHANNEL_1856));
        list.add(new ChannelInfo("SuShiQuTouTiao07", ChannelUtils.CHANNEL_1857));
        list.add(new ChannelInfo("SuShiQuTouTiao08", ChannelUtils.CHANNEL_1858));
        list.add(new ChannelInfo("SuShiQuTouTiao09", ChannelUtils.CHANNEL_1859));
        list.add(new ChannelInfo("SuShiQuTouTiao10", ChannelUtils.CHANNEL_1860));

        list.add(new ChannelInfo("SuShiQuTouTiao11", ChannelUtils.CHANNEL_1861));
        list.add(new ChannelInfo("SuShiQuTouTiao12", ChannelUtils.CHANNEL_1862));
        list.add(new ChannelInfo("SuShiQuTouTiao13", ChannelUtils.CHANNEL_1863));
        list.add(new ChannelInfo("SuShiQuTouTiao14", ChannelUtils.CHANNEL_1864));
        list.add(new ChannelInfo("SuShiQuTouTiao15", ChannelUtils.CHANNEL_1865));
        list.add(new ChannelInfo("SuShiQuTouTiao16", ChannelUtils.CHANNEL_1866));
        list.add(new ChannelInfo("SuShiQuTouTiao17", ChannelUtils.CHANNEL_1867));
        list.add(new ChannelInfo("SuShiQuTouTiao18", ChannelUtils.CHANNEL_1868));
        list.add(new ChannelInfo("SuShiQuTouTiao19", ChannelUtils.CHANNEL_1869));
        list.add(new ChannelInfo("SuShiQuTouTiao20", ChannelUtils.CHANNEL_1870));
        list.add(new ChannelInfo("SuShiQuTouTiao21", ChannelUtils.CHANNEL_1871));


        list.add(new ChannelInfo("SuShiQuTouTiao22", ChannelUtils.CHANNEL_1872));
        list.add(new ChannelInfo("SuShiQuTouTiao23", ChannelUtils.CHANNEL_1873));
        list.add(new ChannelInfo("SuShiQuTouTiao24", ChannelUtils.CHANNEL_1874));
        list.add(new ChannelInfo("SuShiQuTouTiao25", ChannelUtils.CHANNEL_1875));
        list.add(new ChannelInfo("SuShiQuTouTiao26", ChannelUtils.CHANNEL_1876));
        list.add(new ChannelInfo("SuShiQuTouTiao27", ChannelUtils.CHANNEL_1877));
        list.add(new ChannelInfo("SuShiQuTouTiao28", ChannelUtils.CHANNEL_1878));
        list.add(new ChannelInfo("SuShiQuTouTiao29", ChannelUtils.CHANNEL_1879));
        list.add(new ChannelInfo("SuShiQuTouTiao30", ChannelUtils.CHANNEL_1880));
        // WapLL01 on 1601 is the final entry, so it is the last line exportChannelKeys can write.
        list.add(new ChannelInfo("WapLL01", ChannelUtils.CHANNEL_1601));

        return list;
    }

    /**
     * Writes one line for each table entry whose name is on the whitelist, following
     * getChannelList order rather than whitelist order. The whitelist is read before the output
     * file is opened. If the whitelist file cannot be read, the set is empty, and the output file
     * is still created or truncated but left with no lines.
     */
    public static void exportChannelKeys(String[] str) {
        // The set must be complete before the loop starts, because each entry is tested against it
        // exactly once.
        Set<String> channelWhitelist = readChannelWhitelist();
        try {
            // FileOutputStream without the append flag replaces any earlier contents on every run.
            // Because the writer is opened in try-with-resources, it is flushed and closed when
            // the loop ends or throws. A failure to open the file, an unsupported charset name, or
            // a write error all surface as an IOException, caught below.
            try (BufferedWriter bw = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(new File("C:\\Users\\Administrator\\Desktop\\work/evdokey_56.txt")), "UTF-8"))) {
                // getChannelList is called once per export, so the full table is built even when
                // only a few entries are written.
                for (ChannelInfo channel : getChannelList()) {
                    // Membership is an exact, case-sensitive String match against the whitelist
                    // lines. A line with a trailing space or different letter case does not match,
                    // and that entry is skipped.
                    if (!channelWhitelist.contains(channel.name)) {
                        continue;
                    }
                    // Each line is the name, the literal "?id=", then the decimal id. GuanWang
                    // with 1000 becomes "GuanWang?id=1000".
                    String content = channel.name + "?id=" + channel.id;
                    // Every line ends in CR LF on every platform, because the terminator is
                    // written literally rather than through newLine.
                    bw.write(content + "\r\n");
                }
            }
        } catch (IOException e) {
            // Errors are printed and not rethrown, so the caller cannot tell a full export from a
            // partial or empty one.
            e.printStackTrace();
        }
    }

    /**
     * Loads channel names, one per line, from a fixed UTF-8 text file. On a read error it returns
     * whatever it collected before the failure, which may be an empty set.
     */
    private static Set<String> readChannelWhitelist() {
        // A HashSet collapses duplicate lines, and it gives exportChannelKeys constant-time
        // lookups for each table entry.
        Set<String> set = new HashSet<>();
        // 逐行读取渠道白名单，遇到空行即停止
        try (BufferedReader br = new BufferedReader(new InputStreamReader(new FileInputStream(new File("E:\\app\\example_app/channel_total.txt"))
                , "UTF-8"))) {
            // Holds the line just read; it becomes null once the reader reaches end of file.
            String line;
            // readLine strips the terminator, so files with LF and with CR LF endings both yield
            // bare names. At end of file it returns null, which isEmpty treats like a blank line.
            // For the lines "A", "B", "", "C" the set ends as {A, B}.
            while (!isEmpty(line = br.readLine())) {
                // Lines are stored without trimming, so any surrounding spaces become part of the
                // name that exportChannelKeys compares.
                set.add(line);
            }
        } catch (IOException e) {
            // The lines read before the error are kept because the set is declared outside the try
            // block. The method still returns normally.
            e.printStackTrace();
        }
        // The result is never null; at worst it is empty.
        return set;
    }

    /**
     * Null-safe emptiness test. It returns true for null or a zero-length sequence and for nothing
     * else.
     */
    public static boolean isEmpty(@Nullable CharSequence str) {
        // A string of spaces has a length above zero, so it counts as non-empty. A whitelist line
        // holding only spaces therefore does not stop the reading loop.
        return (str == null || str.length() == 0);
    }

    /**
     * A mutable name and id pair. Its constructor is private, so only code inside ChannelUtils can
     * create one, and getChannelList is where this class does so.
     */
    public static class ChannelInfo {
        /**
         * The name that exportChannelKeys compares against the whitelist and writes before "?id=".
         * That method reads the field directly rather than through getName.
         */
        private String name;
        /**
         * The numeric id written after "?id=" in the export. In the table, each value comes from
         * one of the CHANNEL_ constants.
         */
        private int id;

        /**
         * Stores both values as given, with no checks. Nothing compares entries with each other,
         * so repeated names or ids are accepted.
         */
        private ChannelInfo(String name, int id) {
            this.name = name;
            this.id = id;
        }

        public String getName() {
            return name;
        }

        /**
         * Changes only this object. Since getChannelList creates new objects on every call, a
         * renamed entry does not carry over into the next list.
         */
        public void setName(String name) {
            this.name = name;
        }

        public int getId() {
            return id;
        }

        /**
         * Like setName, this affects only the instance it is called on and never the CHANNEL_
         * constant the id came from.
         */
        public void setId(int id) {
            this.id = id;
        }
    }

}

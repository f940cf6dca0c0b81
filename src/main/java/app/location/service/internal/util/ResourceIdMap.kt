package app.location.service.internal.util

object ResourceIdMap {

    // 返回代码对应的资源 ID
    @JvmStatic
    fun getResourceId(weatherCode: Int): Int {
        // Codes not listed, such as 11, 12, 21 to 28 and negatives, get the default resource.
        return when (weatherCode) {
            0 -> 2131492873
            1 -> 2131492900
            2 -> 2131492902
            3 -> 2131492903
            4 -> 2131492883
            5 -> 2131492884
            6 -> 2131492885
            7 -> 2131492887
            8 -> 2131492888
            9 -> 2131492889
            10 -> 2131492890
            13 -> 2131492875
            14 -> 2131492891
            15 -> 2131492895
            16 -> 2131492892
            17 -> 2131492893
            18 -> 2131492877
            19 -> 2131492894
            20 -> 2131492878
            // Some codes share a resource: 13 and 34, 18 and 32, 20 and 36, 29 and 35, 45 and 46.
            29, 35 -> 2131492879
            30 -> 2131492881
            31 -> 2131492901
            32 -> 2131492877
            33 -> 2131492904
            34 -> 2131492875
            36 -> 2131492878
            44 -> 2131492898
            45, 46 -> 2131492882
            else -> 2131492899
        }
    }
}

package me.nereo.flowlayout;

public final class R {

    public static final class styleable {

            public static final int FlowLayout_fl_maxLine = 2;
            public static final int FlowLayout_horizontal_space = 0;
            public static final int FlowLayout_vertical_space = 1;

            public static final int[] FlowLayout = {
                    2130772144,
                    2130772145,
                    2130772146,
                    2130772147,
                    2130772148
            };
        }
}

package app.resources;

public final class R {

    public static final class Attr {
        public static final int arcWidth = 0x7f09002b;
        public static final int circleColor = 0x7f09004d;
        public static final int closeShapeType = 0x7f090054;
        public static final int dotAngle = 0x7f090076;
        public static final int dotSize = 0x7f090077;
        public static final int durationTime = 0x7f090084;
        public static final int inRangeColor = 0x7f0900a8;
        public static final int loadingColor = 0x7f0900c8;
        public static final int normalColor = 0x7f0900d3;
        public static final int progressBgColor = 0x7f0900e3;
        public static final int progressColor = 0x7f0900e4;
        public static final int progressText = 0x7f0900e5;
        public static final int progressTextColor = 0x7f0900e6;
        public static final int progressTextSize = 0x7f0900e7;
        public static final int progressWidth = 0x7f0900e8;
        public static final int radius = 0x7f0900ed;
        public static final int zoomSize = 0x7f090147;
    }

    public static final class Drawable {
        public static final int add_normal = 0x7f010030;
        public static final int add_selected = 0x7f010031;
        public static final int icon_delete_normal = 0x7f010062;
        public static final int icon_delete_selected = 0x7f010063;
    }

    public static final class Id {
        public static final int circle = 0x7f02005d;
        public static final int iv_add = 0x7f0200a6;
        public static final int iv_delete = 0x7f0200a8;
        public static final int oval = 0x7f0200c0;
        public static final int rect = 0x7f0200d2;
        public static final int tv_add = 0x7f020124;
        public static final int tv_delete = 0x7f02012b;

    }

    public static final class Layout {
        public static final int default_add_layout = 0x7f030036;
        public static final int default_close_layout = 0x7f030037;
    }

    public static final class String {
        public static final int add_floating_window = 0x7f05001e;
        public static final int app_name = 0x7f050000;
        public static final int delete_floating_window = 0x7f050020;
    }

    public static final class Styleable {
        public static final int[] CircleLoadingView = {
            0x7f09002b, 0x7f090076, 0x7f090077, 0x7f090084,
            0x7f0900c8
        };
        public static final int CircleLoadingView_arcWidth = 0;
        public static final int CircleLoadingView_dotAngle = 1;
        public static final int CircleLoadingView_dotSize = 2;
        public static final int CircleLoadingView_durationTime = 3;
        public static final int CircleLoadingView_loadingColor = 4;
        public static final int[] DefaultCloseView = {
            0x7f090054, 0x7f0900a8, 0x7f0900d3, 0x7f090147
        };
        public static final int DefaultCloseView_closeShapeType = 0;
        public static final int DefaultCloseView_inRangeColor = 1;
        public static final int DefaultCloseView_normalColor = 2;
        public static final int DefaultCloseView_zoomSize = 3;
        public static final int[] TasksCompletedView = {
            0x7f09004d, 0x7f0900e3, 0x7f0900e4, 0x7f0900e5,
            0x7f0900e6, 0x7f0900e7, 0x7f0900e8, 0x7f0900ed
        };
        public static final int TasksCompletedView_circleColor = 0;
        public static final int TasksCompletedView_progressBgColor = 1;
        public static final int TasksCompletedView_progressColor = 2;
        public static final int TasksCompletedView_progressText = 3;
        public static final int TasksCompletedView_progressTextColor = 4;
        public static final int TasksCompletedView_progressTextSize = 5;
        public static final int TasksCompletedView_progressWidth = 6;
        public static final int TasksCompletedView_radius = 7;
    }
}

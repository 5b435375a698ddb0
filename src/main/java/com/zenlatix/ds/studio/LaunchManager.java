package com.zenlatix.ds.studio;

import com.zenlatix.ds.gui.comp.DataSpiderInternalFrame;

/**
 * Opens internal frames and dialogs inside the studio window. The location arguments take
 * LOCATION_DEFAULT (0), which means automatic placement, or LOCATION_CENTER (1), which centres the
 * frame.
 */
public interface LaunchManager {
    int LOCATION_DEFAULT = 0;
    int LOCATION_CENTER = 1;

    /**
     * 인자로 요청한 {@link DataSpiderInternalFrame}을 목록에 추가한다.
     *
     * @param internalFrame
     *            - 요청한 {@link DataSpiderInternalFrame}
     */
    void showInternalFrame(DataSpiderInternalFrame internalFrame);

    /**
     * <p>
     * 인자로 요청한 {@link DataSpiderInternalFrame}을 목록에 추가한다. location 설정: <br>
     * {@link LaunchManager#LOCATION_DEFAULT}: auto <br>
     * {@link LaunchManager#LOCATION_CENTER}: center
     * </p>
     *
     * @param internalFrame
     *            - 요청한 {@link DataSpiderInternalFrame}
     * @param location
     *            - {@link LaunchManager#LOCATION_DEFAULT}
     */
    void showInternalFrame(DataSpiderInternalFrame internalFrame, int location);

    /**
     * <p>
     * 인자로 요청한 {@link DataSpiderInternalFrame}을 목록에 추가한다. 인자로 요청한 {@link DataSpiderInternalFrame}이 이미
     * 목록에 있다면 제거후 추가한다.
     * </p>
     *
     * @param internalFrame
     *            - 요청한 {@link DataSpiderInternalFrame}
     */
    void showSingleInternalFrame(DataSpiderInternalFrame internalFrame);

    /**
     * 인자로 요청한 {@link DataSpiderInternalFrame}을 목록에 추가한다.
     *
     * <p>
     * 인자로 요청한 {@link DataSpiderInternalFrame}이 이미 목록에 있다면 제거후 추가한다. 설정: <br>
     * {@link LaunchManager#LOCATION_DEFAULT}: auto <br>
     * {@link LaunchManager#LOCATION_CENTER}: center
     * </p>
     *
     * @param internalFrame
     *            - 요청한 {@link DataSpiderInternalFrame}.
     * @param location
     *            - {@link LaunchManager#LOCATION_DEFAULT}
     */
    void showSingleInternalFrame(DataSpiderInternalFrame internalFrame, int location);

    /**
     *
     * <p>
     * 인자로 요청한 {@link DataSpiderInternalFrame}을 다이얼로그로 생성한다.
     * </p>
     *
     * @param internalFrame
     *            - 요청한 {@link DataSpiderInternalFrame}
     */
    void showInternalDialog(DataSpiderInternalFrame internalFrame);

    /**
     *
     * <p>
     * 인자로 요청한 {@link DataSpiderInternalFrame}을 다이얼로그로 생성한다.
     * 설정: <br>
     * {@link LaunchManager#LOCATION_DEFAULT}: auto <br>
     * {@link LaunchManager#LOCATION_CENTER}: center
     * </p>
     *
     * @param internalFrame
     *            - 요청한 {@link DataSpiderInternalFrame}
     * @param location
     *            - {@link #LOCATION_DEFAULT}
     */
    void showInternalDialog(DataSpiderInternalFrame internalFrame, int location);

    /**
     * Starts whatever is registered for the given action command. The source argument is passed
     * through along with the command.
     */
    void launch(String actionCommand, Object source);

    /**
     * 현재 포커스를 가지고있는 {@link DataSpiderInternalFrame}를 반환한다.
     *
     * @return 현재 포커스를 가지고있는 {@link DataSpiderInternalFrame}
     */
    DataSpiderInternalFrame getCurrentInternalFrame();
}

/*
 * Contract for receiving player events with a Bundle, releasing, and taking a DataSource.
 */
package app.video.player;

import android.os.Bundle;

import com.raldador.templatesdk.re.video.entity.DataSource;

public interface PlayerListener {

    void onEvent(int code, Bundle event);

    void release();

    void setDataSource(DataSource dataSource);
}

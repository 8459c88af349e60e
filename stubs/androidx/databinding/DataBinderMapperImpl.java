// Stand-in for the unserved data binding runtime, written from the project's callers.
package androidx.databinding;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * The application-wide mapper a normal build generates. It has no layouts itself and hands on to
 * the app module's mapper. That class is loaded by name so this file compiles while the app
 * mapper is out of the build; when it is missing, no app layouts can be bound.
 */
public class DataBinderMapperImpl extends DataBinderMapper {

    private static final String APP_MAPPER = "com.zenvaro.terence.sneaker.DataBinderMapperImpl";

    /**
     * Gives null here, unlike the generated merged mapper, which asks the mappers added to it;
     * this DataBindingUtil asks them through collectDependencies instead.
     */
    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view,
            int layoutId) {
        return null;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views,
            int layoutId) {
        return null;
    }

    @Override
    public int getLayoutId(String tag) {
        return 0;
    }

    @Override
    public String convertBrIdToString(int id) {
        return null;
    }

    @Override
    public List<DataBinderMapper> collectDependencies() {
        List<DataBinderMapper> result = new ArrayList<>(1);
        Class<?> type;
        try {
            type = Class.forName(APP_MAPPER);
        } catch (ClassNotFoundException e) {
            return result;
        }
        try {
            result.add((DataBinderMapper) type.getDeclaredConstructor().newInstance());
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot create " + APP_MAPPER, e);
        }
        return result;
    }
}

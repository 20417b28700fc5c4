package app.core;

public class ObservableBase extends BaseFragmentHolder {

}

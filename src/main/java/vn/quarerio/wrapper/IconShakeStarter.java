package vn.quarerio.wrapper;

class IconShakeStarter implements Runnable {

  final DraggableIconView icon;

  IconShakeStarter(DraggableIconView icon) {
    this.icon = icon;
  }

  static DraggableIconView getIcon(IconShakeStarter starter) {
    return starter.icon;
  }

  public void run() {
    ShakeAnimation animation = new ShakeAnimation(DraggableIconView.getIconView(icon));
    animation.setDuration(1000);
    DraggableIconView.getIconView(icon).startAnimation(animation);
    animation.setAnimationListener(new IconAlphaListener(this));
  }
}

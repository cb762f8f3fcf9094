/*
 * Moxy binder for LoginByPassFragment that declares one presenter field. The binder gets the
 * presenter from the fragment's providePresenter method and stores it back into the fragment's
 * presenter property, cast to LoginByPassPresenter.
 */
package ru.brirolor.auth.presentation.login;

import java.util.ArrayList;
import java.util.List;

import moxy.MvpPresenter;
import moxy.presenter.PresenterField;

@SuppressWarnings(value = {"checkstyle:emptylineseparator", "checkstyle:linelength"})
public class LoginByPassFragment$$PresentersBinder extends moxy.PresenterBinder<LoginByPassFragment> {
  @Override
  public List<PresenterField<? super LoginByPassFragment>> getPresenterFields() {
    List<PresenterField<? super LoginByPassFragment>> presenterFields = new ArrayList<PresenterField<? super LoginByPassFragment>>(1);
    
    presenterFields.add(new PresenterBinder());
    return presenterFields;
  }
  
  public class PresenterBinder extends PresenterField<LoginByPassFragment> {
    public PresenterBinder() {
      super("presenter", null, LoginByPassPresenter.class);
    }

    @Override
    public void bind(LoginByPassFragment target, MvpPresenter presenter) {
      // Assigning the field directly works because a Kotlin lateinit property exposes its backing
      // field with the same visibility as the property.
      target.presenter = (LoginByPassPresenter)presenter;
    }

    @Override
    public MvpPresenter<?> providePresenter(LoginByPassFragment delegated) {
      return delegated.providePresenter();
    }
  }
}
